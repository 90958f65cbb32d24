/*
 * Boots the game with the mod loaded (plus Just Dyna Things when --dyna is given) and prints every
 * built-in registry's applieddire ids, the creative tab's items, the loaded packs and each public
 * config value. It then runs a Goo Reactor, and the order of those steps matters. The goospread
 * recipe is added before any tick. The 3×3×3 chamber and its tier 1 goo core are built before the
 * controller is placed, and energy and input are set only after placement has made the block
 * entity. Ticking stops once the slot at index INPUTS holds a stack or after 2000 ticks. The
 * screen opened by a right click is then rendered into target/goo_reactor_screen.png.
 */
package example;

import com.solrovex.applieddire.DireConfig;
import com.solrovex.applieddire.ModRegistry;
import com.solrovex.applieddire.multiblock.GooReactorBlockEntity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec;

import standin.Game;

/**
 * Starts the stand-in game with Applied Dire as NeoForge loads it ({@code --dyna} adds Just Dyna Things),
 * prints what the mod registered, runs a Goo Reactor as a player would and saves its screen as a PNG.
 */
public final class Example {

    private Example() {}

    public static void main(String[] args) throws Exception {
        // --dyna may sit anywhere among the arguments; no other argument is read.
        Game game = Game.start(List.of(args).contains("--dyna"));

        for (Registry<?> registry : BuiltInRegistries.all()) {
            // Only ids in the applieddire namespace are kept, and their paths are printed sorted,
            // so a registry the mod adds nothing to prints an empty list.
            List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals("applieddire"))
                    .map(ResourceLocation::getPath).sorted().toList();
            System.out.println(registry.key().location() + ": " + ids);
        }
        System.out.println("creative tab: " + ModRegistry.TAB.get().getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
        System.out.println("packs: " + game.packs().keySet());
        for (Field field : DireConfig.class.getFields()) {
            // field.get(null) needs every public field of DireConfig to be static, because
            // reflection throws NullPointerException for an instance field read with a null
            // target.
            if (field.get(null) instanceof ModConfigSpec.ConfigValue<?> value) {
                System.out.println("config " + field.getName() + " = " + value.get());
            }
        }

        // A Goo Reactor chamber around tier 1 goo, fed with iron blocks that a tier 1 goo recipe converts.
        game.addRecipe("justdirethings:goospread/iron_block", """
                {"type": "justdirethings:goospread", "input": {"Name": "minecraft:iron_block"},
                 "output": {"Name": "justdirethings:raw_ferricore_ore"}, "tierRequirement": 1, "craftingDuration": 2400}""");
        ServerLevel level = game.overworld();
        BlockPos center = new BlockPos(0, 64, 0);
        // This spot is inside the 3×3×3 cube, on its north face at middle height, so the loop
        // below fills it with casing first.
        BlockPos controller = center.relative(Direction.NORTH);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The top layer (dy == 1) is Dire glass and the two lower layers are casing: 9
                    // glass and 18 casing, with the centre then replaced by goo.
                    level.setBlockAndUpdate(center.offset(dx, dy, dz), (dy == 1 ? ModRegistry.DIRE_GLASS
                            : ModRegistry.DIRE_CASING).get().defaultBlockState());
                }
            }
        }
        level.setBlockAndUpdate(center, BuiltInRegistries.BLOCK.get(
                ResourceLocation.parse("justdirethings:gooblock_tier1")).defaultBlockState());
        // The player stands 3.5 blocks north of the controller. The block sets FACING opposite to
        // the player's look, so a player facing south gives FACING north, with the back toward the
        // chamber.
        game.player().setPos(0.5, 64, -4.5);
        BlockState placed = game.place(game.player(), controller, new ItemStack(ModRegistry.GOO_REACTOR_ITEM.get()));
        System.out.println("placed " + placed);
        // The cast holds only if placement put a Goo Reactor block entity here; any other block
        // entity, or none, fails this line.
        GooReactorBlockEntity reactor = (GooReactorBlockEntity) level.getBlockEntity(controller);
        reactor.getEnergy().setEnergy(1_000_000);
        reactor.getItems().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK, 2));
        int ticks = 0;
        // Outputs begin at index INPUTS, so this waits for the first product to appear in output
        // slot 0.
        while (reactor.getItems().getStackInSlot(GooReactorBlockEntity.INPUTS).isEmpty() && ticks < 2000) {
            game.tick();
            ticks++;
        }
        System.out.println("after " + ticks + " ticks: status " + reactor.status() + ", formed " + reactor.isFormed());
        // Output i is slot INPUTS + i, and empty output slots are skipped.
        for (int i = 0; i < GooReactorBlockEntity.OUTPUTS; i++) {
            ItemStack out = reactor.getItems().getStackInSlot(GooReactorBlockEntity.INPUTS + i);
            if (!out.isEmpty()) {
                System.out.println("output " + i + ": " + out.getCount() + " " + BuiltInRegistries.ITEM.getKey(out.getItem()));
            }
        }

        // The player opens the reactor's screen; it is painted into an image.
        game.rightClick(game.player(), controller);
        game.tick();
        // The image takes the open screen's own size, and render gets mouse position (0, 0) and
        // partial tick 0.
        GuiGraphics graphics = new GuiGraphics(game.minecraft().screen.width, game.minecraft().screen.height);
        game.minecraft().screen.render(graphics, 0, 0, 0);
        File png = new File("target/goo_reactor_screen.png");
        png.getParentFile().mkdirs();
        ImageIO.write(graphics.image(), "png", png);
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
