/*
 * Shows each multiblock machine as an animated 3D model of its 3x3x3 structure, with the parts
 * needed to build it listed on the right. all() supplies the Structure records, and setRecipe
 * lists a column of part slots whose counts match the layout stateAt produces. Every frame, draw
 * places the 27 positions from positions(), getting each block state from stateAt. The rotation,
 * the spreading of the layers apart and the goo tier shown in the core all come from the
 * wall-clock time, so no animation state is kept. getTooltip adds part hints only over the preview
 * area.
 */
package com.solrovex.applieddire.compat.jei;

import com.solrovex.applieddire.AppliedDire;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.compat.GooRecipes;
import com.solrovex.applieddire.machine.DireMachineBlock;
import com.solrovex.applieddire.multiblock.DirePartBlock;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * JEI category that shows each multiblock machine as a rotating 3D preview of its
 * 3x3x3 structure, together with the parts needed to build it.
 */
public class MultiblockCategory implements IRecipeCategory<MultiblockCategory.Structure> {

    public static final RecipeType<Structure> TYPE =
            RecipeType.create(AppliedDire.MODID, "multiblock", Structure.class);

    /**
     * The part slots sit at x = WIDTH - 19 = 151, right of the VIEW region.
     */
    private static final int WIDTH = 170;
    private static final int HEIGHT = 130;
    /** Left region reserved for the 3D preview. */
    private static final int VIEW = 120;

    /**
     * gooRequired chooses which goo label draw shows beneath the preview.
     */
    public record Structure(Block controller, boolean gooRequired, String key) {
    }

    /** All multiblock machines: the Goo Reactor and the Fluid Refinery. */
    public static List<Structure> all() {
        return List.of(
                new Structure(ModRegistry.GOO_REACTOR.get(), true, "goo_reactor"),
                new Structure(ModRegistry.FLUID_REFINERY.get(), false, "fluid_refinery"));
    }

    /**
     * All structures share the casing item as the category icon.
     */
    private final IDrawable icon;

    public MultiblockCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ModRegistry.DIRE_CASING_ITEM.get()));
    }

    @Override
    public RecipeType<Structure> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.applieddire.category.multiblock");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    private static List<ItemStack> gooBlocks() {
        List<ItemStack> list = new ArrayList<>();
        // Tiers 1 to 4 are all placed into one slot, which cycles through them.
        for (int t = 1; t <= 4; t++) {
            Block b = BuiltInRegistries.BLOCK.get(
                    ResourceLocation.fromNamespaceAndPath(GooRecipes.JDT, "gooblock_tier" + t));
            list.add(new ItemStack(b));
        }
        return list;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, Structure recipe, IFocusGroup focuses) {
        // The slots form one column 20 px apart, from y 1 to y 81.
        int x = WIDTH - 19, y = 1;
        builder.addSlot(RecipeIngredientRole.INPUT, x, y).setStandardSlotBackground()
                .addItemStack(new ItemStack(recipe.controller()));
        // 20 casings match the 12 edges plus 8 corners that stateAt fills with casing.
        builder.addSlot(RecipeIngredientRole.INPUT, x, y + 20).setStandardSlotBackground()
                .addItemStack(new ItemStack(ModRegistry.DIRE_CASING_ITEM.get(), 20));
        // 3 glass for the top, bottom and south face centres. The 2 ports are for the east and
        // west centres.
        builder.addSlot(RecipeIngredientRole.INPUT, x, y + 40).setStandardSlotBackground()
                .addItemStack(new ItemStack(ModRegistry.DIRE_GLASS_ITEM.get(), 3));
        builder.addSlot(RecipeIngredientRole.INPUT, x, y + 60).setStandardSlotBackground()
                .addItemStack(new ItemStack(ModRegistry.DIRE_PORT_ITEM.get(), 2));
        builder.addSlot(RecipeIngredientRole.INPUT, x, y + 80).setStandardSlotBackground()
                .addItemStacks(gooBlocks());
    }

    /** Every position of the 3x3x3 structure, centred on the origin. */
    private static List<BlockPos> positions() {
        List<BlockPos> list = new ArrayList<>();
        // 27 positions, looping y outermost and x innermost.
        for (int dy = -1; dy <= 1; dy++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dx = -1; dx <= 1; dx++) {
                    list.add(new BlockPos(dx, dy, dz));
                }
            }
        }
        return list;
    }

    /**
     * Block at {@code p}: Dire Casing on edges and corners, the controller at the north
     * face centre, Dire Ports on the east and west face centres, Dire Glass on the other
     * face centres and Goo of {@code gooTier} in the core. When {@code formed}, every
     * {@link DirePartBlock} gets the formed state for its cube position.
     */
    private static BlockState stateAt(Structure recipe, BlockPos p, int gooTier, boolean formed) {
        BlockState state = stateAt(recipe, p, gooTier);
        return formed && state.getBlock() instanceof DirePartBlock
                ? state.setValue(DirePartBlock.FORMED, DirePartBlock.formedIndex(p.getX(), p.getY(), p.getZ()))
                : state;
    }

    private static BlockState stateAt(Structure recipe, BlockPos p, int gooTier) {
        // This counts the non-zero coordinates: 0 is the core, 1 a face centre, 2 an edge and 3 a
        // corner. For example, (1,0,-1) counts 2, so it is casing.
        int faces = (p.getX() != 0 ? 1 : 0) + (p.getY() != 0 ? 1 : 0) + (p.getZ() != 0 ? 1 : 0);
        if (faces == 0) {
            Block goo = BuiltInRegistries.BLOCK.get(
                    ResourceLocation.fromNamespaceAndPath(GooRecipes.JDT, "gooblock_tier" + gooTier));
            return goo.defaultBlockState();
        }
        if (faces >= 2) {
            // Edges and corners are casing
            return ModRegistry.DIRE_CASING.get().defaultBlockState();
        }
        // Face center
        if (p.getZ() == -1) {
            // Controller on the north face, facing outwards
            return recipe.controller().defaultBlockState()
                    .setValue(DireMachineBlock.FACING, Direction.NORTH);
        }
        // At a face centre, a non-zero x can only mean the east or west face.
        if (p.getX() != 0) {
            return ModRegistry.DIRE_PORT.get().defaultBlockState();
        }
        return ModRegistry.DIRE_GLASS.get().defaultBlockState();
    }

    @Override
    public void draw(Structure recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
        Minecraft mc = Minecraft.getInstance();
        // All animation derives from the current milliseconds, so the category needs no per-frame
        // state.
        long ms = System.currentTimeMillis();
        // Integer division gives one degree per 30 ms, so a full turn takes 10.8 s.
        float angle = (ms / 30) % 360;
        double cycle = (ms % 6000) / 6000.0;
        // The blocks spread apart during the last part of each 6 s cycle.
        float split = (float) (cycle > 0.55 ? Math.sin((cycle - 0.55) / 0.45 * Math.PI) * 0.9 : 0.0);
        // The core tier steps every 1.5 s through 1 to 4. For example, ms / 1500 = 7 gives 7 % 4 =
        // 3, so tier 4 is shown.
        int gooTier = 1 + (int) ((ms / 1500) % 4);

        PoseStack pose = g.pose();
        pose.pushPose();
        // Centres the model in the preview region. The z of 100 draws it in front of the flat
        // background.
        pose.translate(64.0, 55.0, 100.0);
        float s = 19f;
        // The negative y scale flips the axis, because GUI y grows downward while block y grows
        // upward.
        pose.scale(s, -s, s);
        pose.mulPose(Axis.XP.rotationDegrees(28));
        pose.mulPose(Axis.YP.rotationDegrees(angle + 180));

        RenderSystem.enableDepthTest();
        // Item lighting so the blocks are shaded.
        Lighting.setupFor3DItems();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        BlockRenderDispatcher blocks = mc.getBlockRenderer();
        for (BlockPos p : positions()) {
            // Parts get their formed state only while split is below 0.02, that is when the blocks
            // are almost together. While spread apart they render unformed.
            BlockState state = stateAt(recipe, p, gooTier, split < 0.02f);
            // Any air state is skipped rather than rendered.
            if (state.isAir()) {
                continue;
            }
            pose.pushPose();
            // The -0.5 centres each unit cube on its grid position. Vertical spacing grows by the
            // full split and horizontal spacing by a quarter of it, so at split 0.9 the top layer
            // sits 1.9 up while the sides sit 1.225 out.
            pose.translate(p.getX() * (1 + split * 0.25) - 0.5, p.getY() * (1 + split) - 0.5,
                    p.getZ() * (1 + split * 0.25) - 0.5);
            blocks.renderSingleBlock(state, pose, buffers, 0xF000F0,
                    OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        // Draws the batched block geometry now, while the 3D item lighting is still active.
        buffers.endBatch();
        // Back to flat item lighting for the rest of the GUI.
        Lighting.setupForFlatItems();
        pose.popPose();

        Font font = mc.font;
        // Three label rows under the preview, at y 102, 111 and 120.
        g.drawString(font, Component.translatable("jei.applieddire.multiblock.size"), 2, 102,
                0xFF404040, false);
        g.drawString(font, Component.translatable("jei.applieddire.multiblock.controller"), 2, 111,
                0xFF404040, false);
        g.drawString(font, Component.translatable(recipe.gooRequired()
                        ? "jei.applieddire.multiblock.goo" : "jei.applieddire.multiblock.goo_optional"),
                2, 120, 0xFF2E7D32, false);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, Structure recipe, IRecipeSlotsView slots,
                           double mouseX, double mouseY) {
        // The hint appears only over the preview (x < 120, y < 100), so the part slots at x 151
        // keep their own tooltips.
        if (mouseX < VIEW && mouseY < 100) {
            tooltip.add(Component.translatable("jei.applieddire.multiblock.parts"));
            tooltip.add(Component.translatable("jei.applieddire.multiblock.ports"));
        }
    }
}
