// Stand-in for Minecraft's client (Minecraft): one client in this process, at a fixed GUI size of
// 640x360 (a 1920x1080 window at GUI scale 3). It joins a server player's world directly (no
// network), shows one screen at a time, ticks, and takes simulated input: clicks, scrolls, keys,
// typed text, and using a block or an entity. Painting a screen gives an image, which can be saved
// as a PNG to look at.
package net.minecraft.client;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    private static Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui();
    /** The client's player and level: null until it joins a world. */
    public LocalPlayer player;
    public ClientLevel level;
    /** The open screen, or null in game. */
    public Screen screen;
    /** Where the pointer was last put (by a click or scroll), for hover painting. */
    private int mouseX = -1;
    private int mouseY = -1;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /**
     * Stand-in for the client's log-in: its player becomes a view of {@code serverPlayer} and its
     * level a view of that player's world; any open screen closes.
     */
    public void joinWorld(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(this, level, serverPlayer);
        setScreen(null);
    }

    /** Shows {@code screen} in place of the open one (which is told it was removed); null closes. */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        if (old != null && old != screen) {
            old.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Runs the task at once: the client and server share one thread here. */
    public void execute(Runnable task) {
        task.run();
    }

    /** One client tick: the screen's, the player's position kept in step with the server's, then END_CLIENT_TICK. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        if (player != null) {
            ServerPlayer serverPlayer = player.serverPlayer();
            player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // ---- simulated input (stand-in only) ----

    /** A left click at (x, y) in GUI pixels on the open screen: the widget under the pointer first, then the screen's own handling. */
    public boolean click(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        return screen != null && screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** A left click at the centre of {@code widget} (whatever lies there on the screen gets it). */
    public boolean click(AbstractWidget widget) {
        return click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
    }

    /** The open screen's first visible widget whose text is {@code text}, or null. */
    public AbstractWidget findWidget(String text) {
        if (screen == null) {
            return null;
        }
        for (AbstractWidget widget : screen.children()) {
            if (widget.visible && widget.getMessage().getString().equals(text)) {
                return widget;
            }
        }
        return null;
    }

    /** The mouse wheel at (x, y): positive amounts scroll up. */
    public boolean scroll(double x, double y, double amount) {
        mouseX = (int) x;
        mouseY = (int) y;
        return screen != null && screen.mouseScrolled(x, y, 0, amount);
    }

    /** Types each character into the open screen (its focused widget). */
    public void type(String text) {
        if (screen != null) {
            text.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c)));
        }
    }

    /**
     * Presses a key (a GLFW key code): with a screen open the screen gets it (Escape closes a
     * screen that allows it); in game each registered key mapping bound to it queues a click.
     */
    public void pressKey(int key) {
        KeyEvent event = new KeyEvent(key);
        if (screen != null) {
            screen.keyPressed(event);
            return;
        }
        for (KeyMapping mapping : KeyMappingHelper.getRegistered()) {
            if (mapping.matches(event)) {
                mapping.click();
            }
        }
    }

    /**
     * Uses (right-clicks) the top face of the block at {@code pos} with the main hand: the
     * client's UseBlockCallback listeners first; unless one of them answers, the server handles it.
     */
    public InteractionResult useBlock(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit);
        if (result != InteractionResult.PASS) {
            return result;
        }
        return player.serverPlayer().useBlock(pos);
    }

    /** Uses (right-clicks) an entity with the main hand; the server handles it (a villager opens its trades). */
    public InteractionResult useEntity(Entity entity) {
        return player.serverPlayer().interactOn(entity, InteractionHand.MAIN_HAND);
    }

    /** Paints the open screen (nothing when none) into a new GUI-sized image. */
    public GuiGraphicsExtractor paint() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    /** Paints the open screen and saves it as a PNG file. */
    public Path saveScreenshot(Path file) {
        return paint().saveAsPng(file);
    }
}
