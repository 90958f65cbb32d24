/*
 * Draws and drives the container GUI for the mod's machines. The constructor sizes the panel from
 * the menu's inventory offset, reloads the shared static palette from AE2 assets and counts
 * upgrade slots for the side panel. renderBg paints the panel, slot recesses, energy bar, progress
 * arrow, fluid tanks and core well. renderLabels writes the title, grid, status and tier text, and
 * render adds tooltips on top. Live values come from menu.data indices named in
 * DireMachineBlockEntity, and the machine's subclass plus guiTanks and guiShowsGooTier decide
 * which parts appear.
 */
package com.solrovex.applieddire.client;

import appeng.client.gui.Icon;
import appeng.client.gui.widgets.IconButton;

import com.google.gson.JsonParser;
import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.machine.DireMachineBlockEntity;
import com.solrovex.applieddire.machine.DireMenu;
import com.solrovex.applieddire.multiblock.DireControllerBlockEntity;
import com.solrovex.applieddire.multiblock.FluidRefineryBlockEntity;
import com.solrovex.applieddire.multiblock.GooReactorBlockEntity;
import com.solrovex.applieddire.multiblock.TimeChamberBlockEntity;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The machine GUI. Drawn in AE2's inscriber chrome (panel and recessed slots), with colours
 * sampled from AE2's own {@code inscriber.png} and text colours from AE2's palette.
 */
public class DireScreen extends AbstractContainerScreen<DireMenu> {

    /**
     * These colours are non-final fallbacks that loadPalette overwrites; being static, a reload
     * from any screen changes them for all instances.
     */
    private static int BG = 0xffcbccd4;
    private static int OUTLINE = 0xff413f54;
    private static int LIGHT = 0xfff2f2f2;
    private static int SHADOW = 0xff878fa5;
    private static int SLOT = 0xffadb0c4;
    private static int SLOT_TOP = 0xff9a9fb4;
    private static int DARK = 0xff373b72;
    private static int TEXT = 0xff413f54;
    private static int MUTED = 0xff878fa5;

    /**
     * These colours are fixed and never sampled: GOO and ERROR colour label text, the ENERGY pair
     * draws the bar and its highlight stripe, and GOO_LIGHT fills the progress arrow.
     */
    private static final int ERROR = 0xffce2401;
    private static final int ENERGY = 0xffe0463c;
    private static final int ENERGY_LIGHT = 0xffff8a73;
    private static final int GOO = 0xff2fa046;
    private static final int GOO_LIGHT = 0xff7cff8c;
    // fluid column x-origins
    private static final int TANK_IN_X = 26;
    /**
     * Both tanks share TANK_Y and size; with TANK_H 52 the fluid fill spans at most 51 pixels.
     */
    private static final int TANK_OUT_X = 106;
    private static final int TANK_Y = 17;
    private static final int TANK_W = 16;
    private static final int TANK_H = 52;
    /** The upgrade side panel hangs off the right of the GUI. */
    private static final int SIDE_X = 178;
    /**
     * SIDE_X 178 starts the side panel two pixels right of the 176-wide main panel.
     */
    private static final int SIDE_W = 26;
    // charge gauge segment colours
    private static final int[] STAGE_COLORS = {0xff4a90e2, 0xffe8862a, 0xff3fbf55};
    /** Position of the core item well. */
    private static final int CORE_X = 56;
    /**
     * CORE_X and CORE_Y give the top-left of the 16×16 item in the core well; the tooltip box and
     * charge gauge are laid out from them.
     */
    private static final int CORE_Y = 35;

    /** Number of upgrade slots — the side panel grows a row per slot. */
    private int upgrades;

    /**
     * imageHeight follows DireMenu.invY for this machine, leaving 82 pixels below that offset, and
     * the inventory label sits 11 pixels above it.
     */
    public DireScreen(final DireMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = DireMenu.invY(menu.machine()) + 82;
        this.inventoryLabelY = DireMenu.invY(menu.machine()) - 11;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        // Called on every construction with the current resource manager, so a changed resource
        // pack takes effect the next time a screen opens.
        loadPalette();
        // sideHeight and extraAreas both read this count, and zero hides the side panel entirely.
        this.upgrades = (int) machine().slotLayout().stream()
                .filter(p -> p.role() == DireMachineBlockEntity.Role.UPGRADE).count();
    }

    private DireMachineBlockEntity machine() {
        return this.menu.machine();
    }

    /** Samples colours from AE2's own UI art so panels and slots match any resource pack. */
    private static void loadPalette() {
        // The two reads are independent: if the texture fails, the text palette is still tried,
        // and a failure only logs at debug level, keeping whatever colours were already set,
        // including any assigned before the exception.
        var resources = Minecraft.getInstance().getResourceManager();
        try (var in = resources.open(
                ResourceLocation.parse("ae2:textures/guis/inscriber.png")); var img = NativeImage.read(in)) {
            // Fixed pixel coordinates pick each colour, so a pack whose inscriber art has a
            // different layout yields whatever pixels lie there.
            OUTLINE = argb(img.getPixelRGBA(0, 0));
            LIGHT = argb(img.getPixelRGBA(1, 1));
            BG = argb(img.getPixelRGBA(2, 2));
            SHADOW = argb(img.getPixelRGBA(174, 176));
            SLOT_TOP = argb(img.getPixelRGBA(8, 94));
            SLOT = argb(img.getPixelRGBA(9, 95));
            DARK = argb(img.getPixelRGBA(177, 2));
        } catch (Exception e) {
            AppliedDire.LOGGER.debug("AE2 screen colours not read: {}", e.toString());
        }
        // AE2's own text palette (ae2:screens/common/palette.json)
        try (var reader = resources.openAsReader(
                ResourceLocation.parse("ae2:screens/common/palette.json"))) {
            var palette = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("palette");
            // The value's first character is dropped, the rest parsed as hex and OR'd with opaque
            // alpha: "#413f54" gives 0xff413f54. A missing key or malformed value throws into the
            // catch, so TEXT may update while MUTED keeps its old value.
            TEXT = 0xff000000 | Integer.parseInt(palette.get("DEFAULT_TEXT_COLOR").getAsString().substring(1), 16);
            MUTED = 0xff000000 | Integer.parseInt(palette.get("MUTED_TEXT_COLOR").getAsString().substring(1), 16);
        } catch (Exception e) {
            AppliedDire.LOGGER.debug("AE2 text palette not read: {}", e.toString());
        }
    }

    /** NativeImage stores ABGR; our fills are ARGB. */
    private static int argb(final int abgr) {
        // Alpha and green stay put while the lowest and third bytes swap: 0xff112233 becomes
        // 0xff332211; the 0xff mask undoes the sign extension of >>.
        return (abgr & 0xff00ff00) | ((abgr & 0xff) << 16) | ((abgr >> 16) & 0xff);
    }

    /** Role of a menu slot (matches the block entity's layout), or null for a slot past the layout. */
    private DireMachineBlockEntity.Role role(final int slot) {
        // Menu slot index i maps to layout entry i, so the menu must list the machine's slots
        // first and in layout order.
        final var layout = machine().slotLayout();
        return slot < layout.size() ? layout.get(slot).role() : null;
    }

    @Override
    protected void init() {
        super.init();
        // The goo reactor gets a block/drops mode toggle hanging off the left edge of the panel.
        if (this.machine() instanceof GooReactorBlockEntity) {
            // The click only sends button id 0 for this container to the server; the icon and
            // tooltip read DATA_MODE as synced back, so nothing changes locally.
            var mode = new IconButton(b -> {
                if (this.minecraft != null && this.minecraft.gameMode != null) {
                    this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
                }
            }) {
                @Override
                protected Icon getIcon() {
                    return blockMode() ? Icon.PLACEMENT_BLOCK : Icon.PLACEMENT_ITEM;
                }

                @Override
                public List<Component> getTooltipMessage() {
                    return modeTooltip();
                }
            };
            // Sits 18 pixels left of the panel, inside the 20×26 strip that extraAreas reserves so
            // clicks on it aren't treated as outside the GUI.
            mode.setX(this.leftPos - 18);
            mode.setY(this.topPos + 4);
            addRenderableWidget(mode);
        }
    }

    private boolean blockMode() {
        // Any nonzero DATA_MODE counts as block mode; zero means drops.
        return this.menu.data(DireMachineBlockEntity.DATA_MODE) != 0;
    }

    private List<Component> modeTooltip() {
        return List.of(
                Component.translatable(blockMode() ? "gui.applieddire.mode.block"
                        : "gui.applieddire.mode.drops"),
                Component.translatable("gui.applieddire.mode.desc")
                        .withStyle(s -> s.withColor(0xaaaaaa)));
    }

    /** Areas drawn outside the main panel: the upgrade side panel and the mode button. */
    public List<Rect2i> extraAreas() {
        // The list is rebuilt on every call from leftPos and topPos, so the rectangles follow the
        // panel after a resize.
        var areas = new ArrayList<Rect2i>();
        if (this.upgrades > 0) {
            areas.add(new Rect2i(this.leftPos + SIDE_X, this.topPos, SIDE_W, sideHeight()));
        }
        if (this.machine() instanceof GooReactorBlockEntity) {
            areas.add(new Rect2i(this.leftPos - 20, this.topPos, 20, 26));
        }
        return areas;
    }

    private int sideHeight() {
        // One 18-pixel row per upgrade plus 8 pixels of border: 4 upgrades give a panel 80 pixels
        // tall.
        return 18 * this.upgrades + 8;
    }

    /** The panel and button are inside this GUI, not outside the window - clicks on them must not close it. */
    @Override
    protected boolean hasClickedOutside(final double mx, final double my, final int left, final int top,
            final int button) {
        // A hit in any extra area returns false at once; otherwise the default test against the
        // main panel bounds decides.
        for (var area : extraAreas()) {
            if (area.contains((int) mx, (int) my)) return false;
        }
        return super.hasClickedOutside(mx, my, left, top, button);
    }

    @Override
    public void render(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTick) {
        // Tooltips are drawn after super.render so they paint over the panel, slots and widgets.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
        final int x = this.leftPos;
        final int y = this.topPos;
        // Only the first hovered IconButton among the renderables triggers this, and it always
        // shows the mode tooltip.
        this.renderables.stream().filter(r -> r instanceof IconButton b && b.isHovered()).findFirst()
                .ifPresent(b -> g.renderComponentTooltip(this.font, modeTooltip(), mouseX, mouseY));
        // The hover box matches the energy trench drawn in renderBg, and the text shows the raw
        // energy and capacity values.
        if (inside(mouseX, mouseY, x + 8, y + 17, 8, 52)) {
            g.renderTooltip(this.font, Component.translatable("gui.applieddire.energy",
                    this.menu.data(DireMachineBlockEntity.DATA_ENERGY),
                    this.menu.data(DireMachineBlockEntity.DATA_CAPACITY)), mouseX, mouseY);
        }
        // first tank at 26, second at 106
        if (this.machine().guiTanks() > 0) {
            // A guiTanks value of 1 shows only the input tank, while 2 or more adds the output
            // tank, matching the same checks in renderBg.
            tankTooltip(g, mouseX, mouseY, TANK_IN_X,
                    DireMachineBlockEntity.DATA_IN_FLUID, DireMachineBlockEntity.DATA_IN_AMOUNT);
        }
        if (this.machine().guiTanks() > 1) {
            tankTooltip(g, mouseX, mouseY, TANK_OUT_X,
                    DireMachineBlockEntity.DATA_OUT_FLUID, DireMachineBlockEntity.DATA_OUT_AMOUNT);
        }
        // The hover box starts 2 pixels left of the well and is 20×30, covering the well and the
        // three-cell gauge below it exactly (gauge spans CORE_X-2 to CORE_X+18, down to
        // CORE_Y+26).
        if (this.machine() instanceof DireControllerBlockEntity c && !c.guiShowsGooTier()
                && inside(mouseX, mouseY, x + CORE_X - 2, y + CORE_Y, 20, 30)) {
            var lines = new ArrayList<Component>();
            final var core = coreStack();
            lines.add(core.isEmpty() ? Component.translatable("gui.applieddire.core.empty") : core.getHoverName());
            if (this.machine() instanceof TimeChamberBlockEntity) {
                // A negative DATA_TIER shows as 0; on the time chamber DATA_MODE is reused as the
                // link flag, nonzero selecting the yes line.
                lines.add(Component.translatable("gui.applieddire.charge",
                        Math.max(0, this.menu.data(DireMachineBlockEntity.DATA_TIER))));
                lines.add(Component.translatable(this.menu.data(DireMachineBlockEntity.DATA_MODE) != 0
                        ? "gui.applieddire.link.yes" : "gui.applieddire.link.no")
                        .withStyle(s -> s.withColor(0xaaaaaa)));
            }
            g.renderComponentTooltip(this.font, lines, mouseX, mouseY);
        }
    }

    /** The block at the multiblock's centre, shown in the core well. */
    private ItemStack coreStack() {
        // Takes the item form of the block at the controller's centre in the client level; with no
        // level, or a block with no item form, the stack is empty and the tooltip reports an empty
        // core.
        if (this.machine() instanceof DireControllerBlockEntity c && this.machine().getLevel() != null) {
            return new ItemStack(this.machine().getLevel().getBlockState(c.center()).getBlock().asItem());
        }
        return ItemStack.EMPTY;
    }

    private void tankTooltip(final GuiGraphics g, final int mx, final int my, final int tx,
            final int fluidIndex, final int amountIndex) {
        // Returns silently unless the cursor is over this tank column.
        if (!inside(mx, my, this.leftPos + tx, this.topPos + TANK_Y, TANK_W, TANK_H)) return;
        final var fluid = BuiltInRegistries.FLUID.byId(this.menu.data(fluidIndex));
        final int amount = this.menu.data(amountIndex);
        // The fluid id and amount arrive as separate data slots; a zero amount or the EMPTY fluid
        // reads as empty, and the capacity text is fixed at the same 16000 mB that tank() scales
        // by.
        final Component name = fluid != Fluids.EMPTY && amount != 0
                ? new FluidStack(fluid, 1).getHoverName() : Component.translatable("gui.applieddire.empty");
        g.renderComponentTooltip(this.font, List.of(name, Component.literal(amount + " / " + 16000 + " mB")),
                mx, my);
    }

    private static boolean inside(final int mx, final int my, final int x, final int y, final int w,
            final int h) {
        // Bounds are half-open, so a pixel at x + w or y + h is outside and touching areas never
        // both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Each fill sits inside the last and paints over it: outline border, shadow left on the bottom
     * and right, light left on the top and left, then background, giving a two-pixel bevel.
     */
    private static void panel(final GuiGraphics g, final int x, final int y, final int w, final int h) {
        g.fill(x, y, x + w, y + h, OUTLINE);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, SHADOW);
        g.fill(x + 1, y + 1, x + w - 2, y + h - 2, LIGHT);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, BG);
    }

    /**
     * A one-pixel light rim surrounds the area, then comes the fill and a one-pixel top line,
     * SLOT_TOP for slot-coloured fills and OUTLINE otherwise.
     */
    private static void inset(final GuiGraphics g, final int x, final int y, final int w, final int h,
            final int fill) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, LIGHT);
        g.fill(x, y, x + w, y + h, fill);
        g.fill(x, y, x + w, y + 1, fill == SLOT ? SLOT_TOP : OUTLINE);
    }

    private static long key(final int x, final int y) {
        // x goes in the high 32 bits and y in the low 32, masked so a negative y can't overwrite
        // x: (1, 2) packs to 0x0000000100000002.
        return ((long) x << 32) | (y & 0xffffffffL);
    }

    @Override
    protected void renderBg(final GuiGraphics g, final float partialTick, final int mouseX, final int mouseY) {
        final int x = this.leftPos;
        final int y = this.topPos;
        panel(g, x, y, this.imageWidth, this.imageHeight);
        if (this.upgrades > 0) {
            panel(g, x + SIDE_X, y, SIDE_W, sideHeight());
        }

        // light outline where no neighbouring slot carries it
        final var taken = new HashSet<Long>();
        // All positions are collected first so the next loop can check, for each side, whether a
        // slot sits 18 pixels away.
        for (final var slot : this.menu.slots) taken.add(key(slot.x, slot.y));
        for (final var slot : this.menu.slots) {
            int sx = x + slot.x;
            int sy = y + slot.y;
            // An edge gets a light line only when no neighbouring slot lies on that side, so a
            // block of adjacent slots shares one outer rim.
            if (!taken.contains(key(slot.x, slot.y - 18))) g.fill(sx - 1, sy - 1, sx + 17, sy, LIGHT);
            if (!taken.contains(key(slot.x, slot.y + 18))) g.fill(sx - 1, sy + 16, sx + 17, sy + 17, LIGHT);
            if (!taken.contains(key(slot.x - 18, slot.y))) g.fill(sx - 1, sy - 1, sx, sy + 17, LIGHT);
            if (!taken.contains(key(slot.x + 18, slot.y))) g.fill(sx + 16, sy - 1, sx + 17, sy + 17, LIGHT);
        }
        // The index i is passed to role, which ties ghost icons to the order of menu.slots.
        for (int i = 0; i < this.menu.slots.size(); i++) {
            final var slot = this.menu.slots.get(i);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, SLOT);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 1, SLOT_TOP);
            // AE2-style ghost icon while the slot is empty
            if (slot.hasItem()) continue;
            final var role = role(i);
            final Icon ghost = role == DireMachineBlockEntity.Role.PATTERN ? Icon.BACKGROUND_ENCODED_PATTERN
                    : role == DireMachineBlockEntity.Role.UPGRADE ? Icon.BACKGROUND_UPGRADE : null;
            if (ghost != null) {
                ghost.getBlitter().dest(x + slot.x, y + slot.y).opacity(0.5f).blit(g);
            }
        }

        // energy bar - trench at x=8, fill rising from the bottom
        inset(g, x + 8, y + 17, 8, 52, DARK);
        // Capacity is clamped to 1 to avoid dividing by zero, and long maths keeps the product
        // from overflowing; the fill uses 51 pixels, so 3000 of 6000 gives 25 pixels rising from y
        // + 69.
        final int cap = Math.max(1, this.menu.data(DireMachineBlockEntity.DATA_CAPACITY));
        final int h = (int) (51L * this.menu.data(DireMachineBlockEntity.DATA_ENERGY) / cap);
        if (h > 0) {
            g.fill(x + 8, y + 69 - h, x + 16, y + 69, ENERGY);
            g.fill(x + 9, y + 69 - h, x + 11, y + 69, ENERGY_LIGHT);
        }

        // progress arrow
        int ax = x + (this.machine() instanceof GooReactorBlockEntity ? 82
                : this.machine() instanceof FluidRefineryBlockEntity ? 75
                : !this.machine().guiShowsGooTier() ? 81 : 76);
        int ay = y + 35;
        final int max = this.menu.data(DireMachineBlockEntity.DATA_MAX);
        final int prog = this.menu.data(DireMachineBlockEntity.DATA_PROGRESS);
        // Filled columns out of 24, with progress clamped to max and zero when either is not
        // positive: 30 of 120 fills 6 columns.
        final int filled = max > 0 && prog > 0 ? 24 * Math.min(prog, max) / max : 0;
        // The shaft is 16 one-pixel columns from y+4 to y+10, followed by a head that shrinks from
        // 14 pixels tall at column 16 to nothing at column 23.
        for (int c = 0; c < 24; c++) {
            int top = c < 16 ? 4 : c - 16;
            int bottom = c < 16 ? 10 : 14 - (c - 16);
            g.fill(ax + c, ay + top, ax + c + 1, ay + bottom, c < filled ? GOO_LIGHT : SHADOW);
        }

        // fluid tanks
        if (this.machine().guiTanks() > 0) {
            tank(g, x + TANK_IN_X, y + TANK_Y,
                    DireMachineBlockEntity.DATA_IN_FLUID, DireMachineBlockEntity.DATA_IN_AMOUNT);
        }
        if (this.machine().guiTanks() > 1) {
            tank(g, x + TANK_OUT_X, y + TANK_Y,
                    DireMachineBlockEntity.DATA_OUT_FLUID, DireMachineBlockEntity.DATA_OUT_AMOUNT);
        }

        // core stage - recessed well around the centre block, with the charge gauge on the time chamber
        if (this.machine() instanceof DireControllerBlockEntity c && !c.guiShowsGooTier()) {
            // Three nested fills give a recess around the 16×16 item: shadow, light, then dark
            // directly behind the item.
            int cx = x + CORE_X;
            int cy = y + CORE_Y;
            g.fill(cx - 3, cy - 3, cx + 19, cy + 19, SHADOW);
            g.fill(cx - 2, cy - 2, cx + 18, cy + 18, LIGHT);
            g.fill(cx - 1, cy - 1, cx + 17, cy + 17, DARK);
            g.renderItem(coreStack(), cx, cy);
            if (this.machine() instanceof TimeChamberBlockEntity) {
                final int stage = this.menu.data(DireMachineBlockEntity.DATA_TIER);
                // Three cells sit 7 pixels apart below the well; cell i takes its stage colour
                // once DATA_TIER exceeds i, so tier 2 lights the first two.
                for (int i = 0; i < 3; i++) {
                    final int px = cx - 2 + i * 7;
                    final int py = cy + 22;
                    g.fill(px, py, px + 6, py + 4, OUTLINE);
                    g.fill(px + 1, py + 1, px + 5, py + 3,
                            stage > i ? STAGE_COLORS[i] : SHADOW);
                }
            }
        }
    }

    /** A recessed fluid column with its fill level and three cell lines. */
    private void tank(final GuiGraphics g, final int x, final int y, final int fluidIndex,
            final int amountIndex) {
        inset(g, x, y, TANK_W, TANK_H, DARK);
        final var fluid = BuiltInRegistries.FLUID.byId(this.menu.data(fluidIndex));
        final int amount = this.menu.data(amountIndex);
        if (fluid != Fluids.EMPTY && amount > 0) {
            // The tint comes from the fluid's client extensions, water uses a fixed colour
            // instead, and alpha is forced opaque when filling.
            int color = IClientFluidTypeExtensions.of(fluid).getTintColor(new FluidStack(fluid, 1));
            if (fluid == Fluids.WATER) color = 0xff3f76e4;
            // The height scales to 51 pixels at 16000 mB and is at least 1 for any positive
            // amount: 8000 mB gives 25.
            final int filled = Math.max(1, (TANK_H - 1) * amount / 16000);
            g.fill(x, y + TANK_H - filled, x + TANK_W, y + TANK_H, 0xff000000 | color);
        }
        // Three tick marks at quarter heights (13, 26, 39 of 52) on the right 5 pixels, drawn
        // after the fluid so they show over it.
        for (int i = 1; i < 4; i++) {
            g.fill(x + TANK_W - 5, y + TANK_H * i / 4, x + TANK_W, y + TANK_H * i / 4 + 1, 0x80f2f2f2);
        }
    }

    @Override
    protected void renderLabels(final GuiGraphics g, final int mouseX, final int mouseY) {
        // Label coordinates are relative to the panel's top-left, not the screen.
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT, false);
        if (this.machine() instanceof DireControllerBlockEntity) {
            // DATA_GRID picks both the translation key suffix and the colour: 1 uses GOO, 2 ERROR,
            // anything else MUTED, right-aligned 8 pixels from the panel edge.
            final int grid = this.menu.data(DireMachineBlockEntity.DATA_GRID);
            final var me = Component.translatable("gui.applieddire.grid." + grid);
            g.drawString(this.font, me, this.imageWidth - 8 - this.font.width(me), this.titleLabelY,
                    grid == 1 ? GOO : grid == 2 ? ERROR : MUTED, false);
            if (DireMenu.hasPatterns(this.machine())) {
                g.drawString(this.font, Component.translatable("gui.applieddire.patterns"), 8, 84, TEXT, false);
            }
        }
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT, false);

        // DATA_STATUS is clamped into the Status range, so an out-of-range value shows the first
        // or last status instead of throwing.
        final var status = DireMachineBlockEntity.Status.values()[Math.max(0,
                Math.min(DireMachineBlockEntity.Status.values().length - 1,
                        this.menu.data(DireMachineBlockEntity.DATA_STATUS)))];
        g.drawString(this.font,
                Component.translatable("gui.applieddire.status." + status.name().toLowerCase(Locale.ROOT)),
                8, 73, status == DireMachineBlockEntity.Status.WORKING ? GOO : MUTED, false);

        Component right = this.machine().guiShowsGooTier()
                ? Component.translatable("gui.applieddire.tier", this.menu.data(DireMachineBlockEntity.DATA_TIER))
                : Component.empty();
        if (this.machine() instanceof DireControllerBlockEntity
                && this.menu.data(DireMachineBlockEntity.DATA_OPS) > 1) {
            // copy() gives a MutableComponent to append the parallel count to, whether the line
            // began as the tier or empty.
            right = right.copy().append(Component.translatable("gui.applieddire.parallel",
                    this.menu.data(DireMachineBlockEntity.DATA_OPS)));
        }
        // The line is right-aligned on the same row as the status text.
        g.drawString(this.font, right, this.imageWidth - 8 - this.font.width(right), 73, GOO, false);
    }
}
