// Stand-in for Minecraft's Component: chat and screen text made of literal or translated parts,
// each with a style, plus appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text: this part followed by every sibling, translations resolved. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    /** Text from the en_us.json lang files on the class path; the key itself when none has it. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    /** Like {@link #translatable(String, Object...)}, but shows {@code fallback} for a missing key. */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
