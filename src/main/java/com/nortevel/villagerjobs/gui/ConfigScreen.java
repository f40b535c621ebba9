/*
 * Builds and draws a client-side settings screen with a header, a sidebar of section tabs, a
 * content panel and a footer holding Done and Reset Defaults. init computes panel geometry from
 * the screen size and caches it in fields. It then adds the header, tab and footer widgets, and
 * buildSectionContent dispatches on currentSection to one builder that adds that section's
 * widgets. Most click handlers change VillagerJobsConfig or the selected section and then call
 * rebuild, which drops every widget and reruns init, so labels are always regenerated from current
 * state rather than patched. extractRenderState paints flat background panels from the cached
 * geometry before the widgets draw on top.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.config.VillagerJobsConfig;
import com.nortevel.villagerjobs.difficulty.DifficultyClient;
import com.nortevel.villagerjobs.difficulty.DifficultyMode;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Keeps the selected section and cached layout between rebuilds; rebuild reuses this same
 * instance, so currentSection stays selected while all widgets are recreated.
 */
public class ConfigScreen extends Screen {

    // -------------------------------------------------------------------------
    // Colors (ARGB)
    // -------------------------------------------------------------------------

    private static final int COLOR_BG           = 0xFF101012;
    /**
     * Panel fill; drawPanel lays it inside a 1px ring of COLOR_PANEL_BORDER.
     */
    private static final int COLOR_PANEL        = 0xFF18181C;
    /**
     * Lifted fill painted behind the active sidebar tab.
     */
    private static final int COLOR_PANEL_HI     = 0xFF202028;
    private static final int COLOR_PANEL_BORDER = 0xFF2A2A32;
    /**
     * Gold used for the header underline, the active-tab bar and the outline around the active
     * difficulty card.
     */
    private static final int COLOR_ACCENT       = 0xFFE2B450;
    private static final int COLOR_ACCENT_DIM   = 0x66E2B450;

    // -------------------------------------------------------------------------
    // Layout constants
    // -------------------------------------------------------------------------

    private static final int HEADER_H       = 38;
    /**
     * Height of the bottom strip; the footer panel spans from height - OUTER_PAD - FOOTER_H to
     * height - OUTER_PAD.
     */
    private static final int FOOTER_H       = 36;
    /**
     * Tab buttons inside the sidebar end up SIDEBAR_W - 2 * OUTER_PAD = 116px wide.
     */
    private static final int SIDEBAR_W      = 132;
    private static final int OUTER_PAD      = 8;
    private static final int INNER_PAD      = 10;
    /**
     * Each tab takes TAB_H + TAB_GAP = 26px of vertical pitch; init and extractRenderState both
     * use this pitch, so they must stay in step for the highlight to sit under the right button.
     */
    private static final int TAB_H          = 22;
    private static final int TAB_GAP        = 4;

    // -------------------------------------------------------------------------
    // Inner types
    // -------------------------------------------------------------------------

    private enum Section {
        /**
         * Constant order sets the tab order, and ordinal() serves as the tab row index for the
         * highlight, so reordering constants moves the button and its highlight together.
         */
        PROFESSIONS("Professions", "Enable or disable jobs that villagers will perform."),
        TRADES("Trades",             "Customize villager trades. (Coming soon)"),
        EMPLOYMENT("Employment",     "Hiring costs and work-reward payouts. Click a row to cycle."),
        BEHAVIOR("Behavior",         "Global toggles for mod-wide systems."),
        DIFFICULTY("Difficulty",     "Economy mode and inflation. Affects mayor-shop pricing."),
        DEBUG("Debug",               "Override shop prices and marketplace chances. For testing.");

        final String displayName;
        final String description;

        Section(String n, String d) {
            displayName = n;
            description = d;
        }
    }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    private final Screen parent;
    /**
     * Starts at PROFESSIONS and is sent back there by Reset Defaults; tab clicks set it before
     * calling rebuild.
     */
    private Section currentSection;

    // Cached geometry computed in init(); used by render overrides
    private int headerY, sidebarX, sidebarY, sidebarW, sidebarH;
    /**
     * contentY and contentH copy the sidebar values so both panels share top and bottom edges.
     */
    private int contentX, contentY, contentW, contentH;
    /**
     * Row index of the highlighted tab, copied from currentSection.ordinal() in init and read by
     * the render pass.
     */
    private int activeTabIdx = 0;
    // Set by buildDifficultySection for the currently-selected card so the
    // render pass can draw a gold outline around it. 0 = not in difficulty view.
    private int activeDiffCardX, activeDiffCardY, activeDiffCardW, activeDiffCardH;

    // -------------------------------------------------------------------------
    // Construction + layout
    // -------------------------------------------------------------------------

    public ConfigScreen(Screen parent) {
        super(Component.literal("Villager Jobs Configuration"));
        this.parent = parent;
        this.currentSection = Section.PROFESSIONS;
    }

    /**
     * Runs when the screen opens or is resized, and again from rebuild after clearWidgets;
     * geometry must be computed first because every builder positions its widgets from these
     * fields.
     */
    @Override
    protected void init() {
        // Geometry (screen-relative).
        headerY   = OUTER_PAD;
        sidebarX  = OUTER_PAD;
        // Sidebar starts 8px below the header: 8 + 38 + 8 = 54.
        sidebarY  = headerY + HEADER_H + 8;
        sidebarW  = SIDEBAR_W;
        // Leaves room for the footer plus an 8px gap; e.g. height 240 gives 240 - 54 - 8 - 36 - 8
        // = 134. No clamping is applied, so a very short window yields zero or a negative height.
        sidebarH  = height - sidebarY - OUTER_PAD - FOOTER_H - 8;
        // Content panel begins 8px right of the sidebar: 8 + 132 + 8 = 148.
        contentX  = sidebarX + sidebarW + 8;
        contentY  = sidebarY;
        // Fills the remaining width minus the right pad; width 427 gives 427 - 148 - 8 = 271.
        contentW  = width - contentX - OUTER_PAD;
        contentH  = sidebarH;

        // Header title (rendered by widget).
        MutableComponent titleC = Component.literal("Villager Jobs").withStyle(ChatFormatting.BOLD, ChatFormatting.YELLOW);
        int titleW = this.font.width(titleC);
        // y = 8 + 19 - 5 = 22 centres the 10px-tall widget on the header midline at 27.
        this.addRenderableWidget(new StringWidget(OUTER_PAD + INNER_PAD, headerY + HEADER_H / 2 - 5, titleW, 10, titleC, this.font));

        MutableComponent subtitle = Component.literal("Configuration").withStyle(ChatFormatting.GRAY);
        int subW = this.font.width(subtitle);
        // Subtitle sits 10px after the measured title width, at the same y.
        this.addRenderableWidget(new StringWidget(OUTER_PAD + INNER_PAD + titleW + 10, headerY + HEADER_H / 2 - 5, subW, 10, subtitle, this.font));

        // Sidebar tabs (Button widgets show active state via colored label + slim
        // accent bar drawn in extractRenderState).
        Section[] secs = Section.values();
        // Captured here so the render pass can place the highlight without re-deriving it.
        activeTabIdx = currentSection.ordinal();
        int tabsTop = sidebarY + INNER_PAD;
        int tabsLeftPad = OUTER_PAD;
        // Inset by OUTER_PAD on both sides: 132 - 16 = 116.
        int tabBtnW = sidebarW - tabsLeftPad * 2;

        for (int i = 0; i < secs.length; i++) {
            final Section s = secs[i];
            final boolean active = s == currentSection;
            // Only the active tab gets the bold yellow label; its accent bar and lifted fill are
            // painted separately in extractRenderState.
            Component label = active
                ? Component.literal(s.displayName).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                : Component.literal(s.displayName).withStyle(ChatFormatting.WHITE);
            // Each lambda captures its own section s; rebuild then regenerates tab styles and
            // section content for the new choice.
            Button btn = Button.builder(label, b -> {
                currentSection = s;
                rebuild();
            }).bounds(sidebarX + tabsLeftPad, tabsTop + i * (TAB_H + TAB_GAP), tabBtnW, TAB_H).build();
            this.addRenderableWidget(btn);
        }

        // Footer buttons.
        int doneW = 100;
        int doneX = (width - doneW) / 2;
        // The footer runs from height - 44 to height - 8, so placing the 20px button at height -
        // 36 leaves 8px above and below it.
        int doneY = height - OUTER_PAD - FOOTER_H + 8;

        // Saves here, and onClose saves again before returning to parent.
        Button done = Button.builder(Component.literal("Done"), b -> {
            VillagerJobsConfig.save();
            this.onClose();
        }).bounds(doneX, doneY, doneW, 20).build();
        this.addRenderableWidget(done);

        Button reset = Button.builder(
            Component.literal("Reset Defaults").withStyle(ChatFormatting.GRAY),
            b -> {
                // Resets local config first; the server-side difficulty override is then asked to
                // return to UNSET, and the guard skips that request when no player is loaded, such
                // as before joining a world.
                VillagerJobsConfig.resetToDefaults();
                if (this.minecraft != null && this.minecraft.player != null) {
                    VillagerJobsNetworking.sendSetDifficultyOverride(DifficultyMode.UNSET.ordinal());
                }
                // Jumps back to the first tab so the rebuilt screen shows the reset professions.
                currentSection = Section.PROFESSIONS;
                rebuild();
            }
        ).bounds(width - OUTER_PAD - 110, doneY, 110, 20).build();
        this.addRenderableWidget(reset);

        // Section widgets come after header, tabs and footer; everything in the content panel
        // depends on the geometry computed above.
        buildSectionContent();
    }

    /**
     * Adds the section heading and description, then hands the first free row, 32px under the
     * padded content top, to the builder for currentSection. Zeroing activeDiffCardH first means
     * the gold outline appears only when the Difficulty builder marks a card.
     */
    private void buildSectionContent() {
        this.activeDiffCardH = 0; // reset on every rebuild
        VillagerJobsConfig cfg = VillagerJobsConfig.get();
        int cx = contentX + INNER_PAD;
        int cy = contentY + INNER_PAD;
        // cw is the panel width minus INNER_PAD on each side, and centerX is its midpoint, which
        // every builder uses to centre its column or grid.
        int cw = contentW - INNER_PAD * 2;
        int centerX = cx + cw / 2;

        // Section title (centered).
        MutableComponent sTitle = Component.literal(currentSection.displayName)
            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
        this.addRenderableWidget(new StringWidget(cx, cy, cw, 10, sTitle, this.font));

        // Section description (gray, centered).
        MutableComponent sDesc = Component.literal(currentSection.description)
            .withStyle(ChatFormatting.GRAY);
        this.addRenderableWidget(new StringWidget(cx, cy + 14, cw, 10, sDesc, this.font));

        // Body widgets begin below description.
        int rowY = cy + 14 + 18;

        // A switch statement, not an expression, so a new Section without a case here compiles and
        // shows only its title and description.
        switch (currentSection) {
            case PROFESSIONS -> buildProfessionsSection(cfg, centerX, rowY);
            case TRADES      -> buildTradesSection(centerX, rowY);
            case EMPLOYMENT  -> buildEmploymentSection(cfg, centerX, rowY);
            case BEHAVIOR    -> buildBehaviorSection(cfg, centerX, rowY);
            case DIFFICULTY  -> buildDifficultySection(centerX, rowY);
            case DEBUG       -> buildDebugSection(cfg, centerX, rowY);
        }
    }

    /**
     * Debug mode toggle, a hint describing what it unlocks, and a summary of
     * saved shop price overrides with a button to clear them all.
     */
    private void buildDebugSection(VillagerJobsConfig cfg, int centerX, int startY) {
        // Fixed 240px column centred in the content panel, the same column the Employment and
        // Behavior sections use.
        int btnW = 240, btnH = 18, gap = 6;
        int x = centerX - btnW / 2;
        Button toggle = Button.builder(
            valuePill("Debug Mode", cfg.debugMode ? "ON" : "OFF", cfg.debugMode ? ChatFormatting.GREEN : ChatFormatting.RED),
            b -> {
                // Unlike the other section toggles, this one saves immediately instead of waiting
                // for Done or close.
                cfg.debugMode = !cfg.debugMode;
                VillagerJobsConfig.save();
                rebuild();
            }
        ).bounds(x, startY, btnW, btnH).build();
        this.addRenderableWidget(toggle);

        // Hint text. Lines re-read on rebuild so they reflect the current state.
        String[] hint = cfg.debugMode
            ? new String[]{
                "Debug mode is ON.",
                "Mayor's Shop: a 'Set Price' editor appears for selected items.",
                "Marketplace: an 'Override chance %' field appears below the live chance.",
                "Overrides persist in villagerjobs.json — turn debug off to hide UI."
            }
            : new String[]{
                "Debug mode is OFF.",
                "Turn on to unlock per-item price overrides in the Mayor's Shop",
                "and per-listing chance overrides on the Marketplace 'Sell' tab.",
                "Intended for testing / playing god — disables price+chance balance."
            };

        // The first hint line renders white as a heading and the rest gray, on a 12px pitch below
        // the toggle.
        for (int i = 0; i < hint.length; i++) {
            MutableComponent line = Component.literal(hint[i])
                .withStyle(i == 0 ? ChatFormatting.WHITE : ChatFormatting.GRAY);
            this.addRenderableWidget(new StringWidget(x, startY + btnH + gap + 4 + i * 12, btnW, 10, line, this.font));
        }

        // Summary + clear-all action.
        int ovCount = cfg.shopPriceOverrides == null ? 0 : cfg.shopPriceOverrides.size();
        // Starts 8px below the last hint line; with four lines that is startY + 18 + 6 + 4 + 48 +
        // 8 = startY + 84.
        int summaryY = startY + btnH + gap + 4 + hint.length * 12 + 8;
        MutableComponent summary = Component.literal("Shop price overrides saved: ")
            .withStyle(ChatFormatting.GRAY)
            .append(Component.literal(String.valueOf(ovCount))
                .withStyle(ovCount > 0 ? ChatFormatting.AQUA : ChatFormatting.GRAY));
        this.addRenderableWidget(new StringWidget(x, summaryY, btnW, 10, summary, this.font));

        Button clearAll = Button.builder(
            Component.literal("Clear All Price Overrides").withStyle(ChatFormatting.RED),
            b -> {
                if (cfg.shopPriceOverrides != null) cfg.shopPriceOverrides.clear();
                VillagerJobsConfig.save();
                rebuild();
            }
        ).bounds(x, summaryY + 14, btnW, btnH).build();
        // Disabled when there is nothing to clear, so the button greys out after a clear and
        // rebuild.
        clearAll.active = ovCount > 0;
        this.addRenderableWidget(clearAll);
    }

    private void buildProfessionsSection(VillagerJobsConfig cfg, int centerX, int startY) {
        // These lowercase keys are what isProfessionEnabled and professionEnabled receive;
        // capitalize only affects the label.
        String[] profs = {
            "farmer", "butcher", "fisherman", "shepherd", "leatherworker",
            "armorer", "toolsmith", "cartographer", "weaponsmith", "fletcher",
            "cleric", "mason", "librarian"
        };
        int cols = 2;
        int btnW = 150, btnH = 18, gapX = 8, gapY = 4;
        // Two 150px columns plus one 8px gap make the grid 308px wide, centred on centerX.
        int gridW = cols * btnW + (cols - 1) * gapX;
        int gridLeft = centerX - gridW / 2;

        for (int i = 0; i < profs.length; i++) {
            String prof = profs[i];
            // Row-major fill: e.g. i = 5, armorer, lands at row 2, col 1, i.e. x = gridLeft + 158,
            // y = startY + 44. The thirteenth entry sits alone in the left column of row 6.
            int row = i / cols;
            int col = i % cols;
            boolean enabled = cfg.isProfessionEnabled(prof);

            MutableComponent label = Component.literal(capitalize(prof) + ": ");
            if (enabled) label = label.append(Component.literal("ON").withStyle(ChatFormatting.GREEN));
            else         label = label.append(Component.literal("OFF").withStyle(ChatFormatting.RED));

            Button btn = Button.builder(label, b -> {
                // Writes the inverse of isProfessionEnabled back into the map; nothing is saved
                // until Done or onClose calls save.
                cfg.professionEnabled.put(prof, !cfg.isProfessionEnabled(prof));
                rebuild();
            }).bounds(gridLeft + col * (btnW + gapX), startY + row * (btnH + gapY), btnW, btnH).build();
            this.addRenderableWidget(btn);
        }
    }

    private void buildTradesSection(int centerX, int startY) {
        MutableComponent placeholder = Component.literal("Trade customization coming soon!")
            .withStyle(ChatFormatting.ITALIC, ChatFormatting.GRAY);
        // Measuring the width lets the label be centred exactly on centerX.
        int w = this.font.width(placeholder);
        this.addRenderableWidget(new StringWidget(centerX - w / 2, startY, w, 10, placeholder, this.font));
    }

    private void buildEmploymentSection(VillagerJobsConfig cfg, int centerX, int startY) {
        int btnW = 240, btnH = 18, gap = 6;
        int x = centerX - btnW / 2;

        // Each row is a full-width button at a 24px pitch, 18 + 6, whose label is rebuilt from its
        // config field after each click.
        this.addRenderableWidget(Button.builder(valuePill("Hire Cost", cfg.hireCostDiamonds + " Diamonds"), b -> {
            // (v % 64) + 1 steps 1 → 2 → … → 64 → 1; e.g. 64 % 64 = 0 gives 1, and an out-of-range
            // 70 becomes 7. Each reward row below uses the same cycle.
            cfg.hireCostDiamonds = (cfg.hireCostDiamonds % 64) + 1;
            rebuild();
        }).bounds(x, startY + 0 * (btnH + gap), btnW, btnH).build());

        this.addRenderableWidget(Button.builder(valuePill("Iron Reward", String.valueOf(cfg.workRewardIron)), b -> {
            cfg.workRewardIron = (cfg.workRewardIron % 64) + 1;
            rebuild();
        }).bounds(x, startY + 1 * (btnH + gap), btnW, btnH).build());

        this.addRenderableWidget(Button.builder(valuePill("Gold Reward", String.valueOf(cfg.workRewardGold)), b -> {
            cfg.workRewardGold = (cfg.workRewardGold % 64) + 1;
            rebuild();
        }).bounds(x, startY + 2 * (btnH + gap), btnW, btnH).build());

        this.addRenderableWidget(Button.builder(valuePill("Emerald Reward", String.valueOf(cfg.workRewardEmeralds)), b -> {
            cfg.workRewardEmeralds = (cfg.workRewardEmeralds % 64) + 1;
            rebuild();
        }).bounds(x, startY + 3 * (btnH + gap), btnW, btnH).build());

        this.addRenderableWidget(Button.builder(valuePill("Diamond Reward", String.valueOf(cfg.workRewardDiamonds)), b -> {
            cfg.workRewardDiamonds = (cfg.workRewardDiamonds % 64) + 1;
            rebuild();
        }).bounds(x, startY + 4 * (btnH + gap), btnW, btnH).build());
    }

    private void buildBehaviorSection(VillagerJobsConfig cfg, int centerX, int startY) {
        int btnW = 240, btnH = 18, gap = 6;
        int x = centerX - btnW / 2;

        // Kept in memory only; Done or onClose persists it.
        Button emeraldOn = Button.builder(
            valuePill("Emerald Payment", cfg.enableEmeraldPayment ? "ON" : "OFF",
                cfg.enableEmeraldPayment ? ChatFormatting.GREEN : ChatFormatting.RED),
            b -> {
                cfg.enableEmeraldPayment = !cfg.enableEmeraldPayment;
                rebuild();
            }
        ).bounds(x, startY, btnW, btnH).build();
        this.addRenderableWidget(emeraldOn);

        Button reward = Button.builder(
            valuePill("Reward Cycle", ticksToHumanLabel(cfg.ticksPerDay)),
            b -> {
                // Steps through the presets in nextTicksPerDay; the rebuilt label shows the new
                // value.
                cfg.ticksPerDay = nextTicksPerDay(cfg.ticksPerDay);
                rebuild();
            }
        ).bounds(x, startY + 1 * (btnH + gap), btnW, btnH).build();
        this.addRenderableWidget(reward);
    }

    /** Cycle: 6k → 12k (½d) → 24k (1d) → 48k (2d) → 72k (3d) → 6k. */
    private static int nextTicksPerDay(int current) {
        // An exact match advances to the next preset, and the modulo wraps the last one back to
        // the first, e.g. 72000 at index 4 → (4 + 1) % 5 = 0 → 6000.
        int[] presets = { 6000, 12000, 24000, 48000, 72000 };
        for (int i = 0; i < presets.length; i++) {
            if (current == presets[i]) return presets[(i + 1) % presets.length];
        }
        // Values outside the presets fall back to one day
        return 24000;
    }

    private static String ticksToHumanLabel(int ticks) {
        // Whole days are tested first so 24000 reads as one day rather than a half-day multiple;
        // e.g. 48000 → "48000 ticks (2 days)", 12000 → "(½ day)", 6000 → plain "6000 ticks".
        if (ticks % 24000 == 0) {
            int days = ticks / 24000;
            // Singular wording only for exactly one day.
            return ticks + " ticks (" + days + (days == 1 ? " day)" : " days)");
        }
        if (ticks % 12000 == 0) {
            return ticks + " ticks (½ day)";
        }
        return ticks + " ticks";
    }

    /**
     * Difficulty / Economy controls. A status line, then three stacked cards
     * (one per mode), each a button with a one-line description below it. The
     * currently-active mode button is disabled and marked with a leading
     * check mark + (current) suffix. Outside a world a hint is shown and all
     * mode buttons are disabled.
     *
     * <p>Clicking an enabled button sends the chosen mode to the server.
     */
    private void buildDifficultySection(int centerX, int startY) {
        activeDiffCardH = 0; // re-set below if we find the active card
        // Reads the client's last known mode and inflation once; the cards reflect these values
        // until the next rebuild, so clicking a card does not by itself change which card is
        // marked.
        DifficultyMode cur = DifficultyClient.mode;
        int inflationPercent = DifficultyClient.inflationPercent;

        // Status line: "Current mode: <coloured name>     Inflation: N%"
        MutableComponent statusLine = Component.literal("Current mode: ")
            .withStyle(ChatFormatting.GRAY)
            .append(coloredModeName(cur))
            .append(Component.literal("     Inflation: ").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(inflationPercent + "%")
                .withStyle(inflationPercent == 0 ? ChatFormatting.WHITE
                         : inflationPercent < 50  ? ChatFormatting.YELLOW
                                       : ChatFormatting.RED));
        // Inflation shows white at exactly 0, yellow below 50 (negatives included) and red from 50
        // up; the measured width lets the line be centred.
        int statusW = this.font.width(statusLine);
        this.addRenderableWidget(new StringWidget(centerX - statusW / 2, startY, statusW, 10, statusLine, this.font));

        // Stacked layout: each card occupies one slot. Buttons span up to 300px
        // of the content width; description fits in one line below.
        int cardW = Math.min(contentW - INNER_PAD * 2 - 10, 300);
        int btnH  = 26;
        int gapDesc = 9;  // space between button and description text
        int gapLine  = 20;  // space between successive description line and next button (line height + breathing room)

        // descH is just one line of text → 9px tall (font.lineHeight ~ 9 for default font).
        int descH = 9;
        // Each slot is 26 + 9 + 9 + 20 = 64px tall, so the three buttons start at cardsY, cardsY +
        // 64 and cardsY + 128.
        int slotH = btnH + gapDesc + descH + gapLine;
        int cardX = centerX - cardW / 2;
        // 28px down: 10 for the status line plus an 18px gap, which the no-world hint at startY +
        // 12 fits into.
        int cardsY = startY + 10 + 18; // leave room for status line + gap

        // modes, names and descs are parallel arrays indexed together in the loop below; UNSET
        // gets no card.
        DifficultyMode[] modes = {
            DifficultyMode.EASY,
            DifficultyMode.MEDIUM,
            DifficultyMode.HARD,
        };
        String[] names = {"Easy", "Medium", "Hard"};
        String[] descs = {
            "Fixed 1-emerald prices. No inflation. Relaxed economy.",
            "Default prices. Small daily inflation chance (5%).",
            "1.5× prices. Frequent inflation (20%/day, +8% each).",
        };
        for (int i = 0; i < 3; i++) {
            int y = cardsY + i * slotH;
            addDifficultyCard(cardX, y, cardW, btnH, modes[i], names[i], descs[i], cur, gapDesc, descH);
        }

        // Hint shown when there is no player (not in a world).
        if (this.minecraft != null && this.minecraft.player == null) {
            MutableComponent hint = Component.literal("  (join a world to change)")
                .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC);
            int hintW = this.font.width(hint);
            this.addRenderableWidget(new StringWidget(centerX - hintW / 2, startY + 12, hintW, 10, hint, this.font));
        }
    }

    /**
     * Lay out one difficulty card at (x, y): a full-width button (title only) and
     * a single-line description widget below it. The active mode renders as a
     * disabled button with a leading ✔ and "(current)".
     */
    private void addDifficultyCard(int x, int y, int w, int btnH,
                                    DifficultyMode mode,
                                    String name, String desc,
                                    DifficultyMode cur,
                                    int gapDesc, int descH) {
        // A card is active when its mode equals the mode read at build time.
        boolean active = mode == cur;
        // Evaluated once at build time; the button keeps this state until the next rebuild.
        boolean canSend = this.minecraft != null && this.minecraft.player != null;

        // Same colours as coloredModeName; the default branch is never hit by the three modes this
        // section passes.
        ChatFormatting modeColor = switch (mode) {
            case EASY   -> ChatFormatting.GREEN;
            case MEDIUM -> ChatFormatting.YELLOW;
            case HARD   -> ChatFormatting.RED;
            default     -> ChatFormatting.WHITE;
        };

        MutableComponent label;
        if (active) {
            label = Component.literal("✔  " + name + "  (current)")
                .withStyle(modeColor, ChatFormatting.BOLD);
        } else {
            label = Component.literal(name).withStyle(modeColor);
        }

        // The guard repeats the btn.active condition, so a disabled card never sends;
        // mode.ordinal() is the value sent, so reordering DifficultyMode constants changes what
        // the server receives.
        Button btn = Button.builder(label, b -> {
            if (canSend && !active) {
                VillagerJobsNetworking.sendSetDifficultyOverride(mode.ordinal());
            }
        }).bounds(x, y, w, btnH).build();
        btn.active = canSend && !active;
        this.addRenderableWidget(btn);

        // Remember the active card so the render pass can outline it in gold.
        if (active) {
            // At most one card matches cur, so only one rectangle is recorded; when cur is UNSET
            // none is and activeDiffCardH stays 0.
            this.activeDiffCardX = x;
            this.activeDiffCardY = y;
            this.activeDiffCardW = w;
            this.activeDiffCardH = btnH;
        }

        MutableComponent descCmp = Component.literal(desc).withStyle(ChatFormatting.GRAY);
        int dw = this.font.width(descCmp);
        // Centred under the button at x offset (w - dw) / 2, 9px below the button's bottom edge.
        this.addRenderableWidget(new StringWidget(x + (w - dw) / 2, y + btnH + gapDesc, dw, descH, descCmp, this.font));
    }

    /**
     * Defaults the value colour to aqua, used for numeric settings.
     */
    private static MutableComponent valuePill(String key, String value) {
        return valuePill(key, value, ChatFormatting.AQUA);
    }

    /**
     * Produces "Key: value" with a white key and the value in valueColor.
     */
    private static MutableComponent valuePill(String key, String value, ChatFormatting valueColor) {
        return Component.literal(key + ": ").withStyle(ChatFormatting.WHITE)
            .append(Component.literal(value).withStyle(valueColor));
    }

    /** Returns the difficulty's name coloured to match its mode (Easy=green, Medium=yellow, Hard=red, Unset=gray). */
    private static MutableComponent coloredModeName(DifficultyMode mode) {
        // A switch expression without default must cover every constant, so adding a
        // DifficultyMode fails to compile until it gets a colour here.
        ChatFormatting color = switch (mode) {
            case EASY   -> ChatFormatting.GREEN;
            case MEDIUM -> ChatFormatting.YELLOW;
            case HARD   -> ChatFormatting.RED;
            case UNSET  -> ChatFormatting.GRAY;
        };
        return Component.literal(mode.displayName).withStyle(color, ChatFormatting.BOLD);
    }

    /**
     * clearWidgets drops all children before init adds them again; without it each click would
     * stack duplicate widgets.
     */
    private void rebuild() {
        this.clearWidgets();
        this.init();
    }

    // -------------------------------------------------------------------------
    // Background render — solid fills are drawn here, behind the widget layer.
    // -------------------------------------------------------------------------

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Full-screen backdrop drawn first; later fills overlay it in call order.
        g.fill(0, 0, width, height, COLOR_BG);

        // Header strip with gold accent under it.
        int hx1 = OUTER_PAD, hy1 = headerY, hx2 = width - OUTER_PAD, hy2 = headerY + HEADER_H;
        drawPanel(g, hx1, hy1, hx2, hy2);
        // A 1px gold strip on the last inner row, just above the header's bottom border row.
        g.fill(hx1, hy2 - 2, hx2, hy2 - 1, COLOR_ACCENT);

        // Sidebar panel.
        drawPanel(g, sidebarX, sidebarY, sidebarX + sidebarW, sidebarY + sidebarH);

        // Active tab visual: gold accent bar + slightly lifted box fill.
        int tabsTop = sidebarY + INNER_PAD;
        int tabsLeftPad = OUTER_PAD;
        int tabBtnW = sidebarW - tabsLeftPad * 2;
        // Same pitch as the tab buttons in init, using activeTabIdx from the most recent init.
        int activeY = tabsTop + activeTabIdx * (TAB_H + TAB_GAP);
        // Gold accent bar at the very left of the active tab.
        g.fill(sidebarX + tabsLeftPad - 2, activeY, sidebarX + tabsLeftPad, activeY + TAB_H, COLOR_ACCENT);
        // Lifted box fill behind it.
        g.fill(sidebarX + tabsLeftPad, activeY, sidebarX + tabsLeftPad + tabBtnW, activeY + TAB_H, COLOR_PANEL_HI);

        // Content panel.
        drawPanel(g, contentX, contentY, contentX + contentW, contentY + contentH);

        // Active difficulty card: a gold rectangle 2px larger than the button,
        // which the button then covers, leaving a gold border around it.
        if (this.activeDiffCardH > 0) {
            // Grows the rectangle 2px on every side, e.g. a 241×26 button gets a 245×30 gold fill.
            int x1 = this.activeDiffCardX - 2;
            int y1 = this.activeDiffCardY - 2;
            int x2 = this.activeDiffCardX + this.activeDiffCardW + 2;
            int y2 = this.activeDiffCardY + this.activeDiffCardH + 2;
            g.fill(x1, y1, x2, y2, COLOR_ACCENT);
        }

        // Footer panel (just a soft backplate so buttons read cleanly).
        int fy1 = height - OUTER_PAD - FOOTER_H;
        int fy2 = height - OUTER_PAD;
        // Matches the footer strip that init centres the Done and Reset buttons in.
        drawPanel(g, OUTER_PAD, fy1, width - OUTER_PAD, fy2);

        // Widgets draw last, on top of every fill above; calling super earlier would leave them
        // hidden under the panels.
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    private static void drawPanel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        // 1px border + fill for a flat raised-panel look.
        g.fill(x1, y1, x2, y2, COLOR_PANEL_BORDER);
        // Insetting by 1px on each side leaves the first fill visible only as a 1px ring.
        g.fill(x1 + 1, y1 + 1, x2 - 1, y2 - 1, COLOR_PANEL);
    }

    @Override
    public void onClose() {
        // Also runs when the screen is closed with Escape, so in-memory edits are saved on every
        // exit path.
        VillagerJobsConfig.save();
        // Returns to the screen that opened this one.
        minecraft.setScreen(parent);
    }

    private static String capitalize(String s) {
        // null and empty strings pass through unchanged; otherwise only the first character is
        // upper-cased, e.g. "leatherworker" → "Leatherworker".
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
