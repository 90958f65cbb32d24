// Stand-in host part: loads the mods as NeoForge does and runs a server with three levels, a player and the client.
package standin;

import com.google.gson.*;
import java.io.*;
import java.lang.annotation.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import mezz.jei.api.*;
import mezz.jei.library.runtime.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.registries.*;
import snownee.jade.api.*;
import snownee.jade.impl.*;

/**
 * Keeps the loaded mods' buses, classes and configs in static fields that loadMods fills once per
 * JVM, while each Game owns its server, player, client, recipes and the JEI and Jade runtimes
 * built by start; tests then drive ticks, clicks, mining, placing and recipe changes through it.
 */
public final class Game {
    private static final List<IEventBus> BUSES = new ArrayList<>();
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    private static final List<ModConfigSpec> CONFIGS = new ArrayList<>();
    private static final TagKey<Block> PICKAXE = BlockTags.create(ResourceLocation.withDefaultNamespace("mineable/pickaxe"));
    private static Map<String, String> packs;

    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
    private final MinecraftServer server = new MinecraftServer();
    private final Player player = new Player(server.overworld(), BlockPos.ZERO);
    private final Minecraft minecraft = new Minecraft(new ClientLevel(server.overworld()), player);
    private JeiRuntime jei;
    private JadeRuntime jade;

    public static Game start(boolean dyna) { return start(dyna, Map.of()); }

    // Loads the mods once per JVM; each call loads the configs and starts a new server.
    public static synchronized Game start(boolean dyna, Map<String, Object> config) {
        if (BUSES.isEmpty()) loadMods(dyna);
        else if (ModList.get().isLoaded("justdynathings") != dyna) throw new IllegalStateException("The mods are loaded once per JVM");
        CONFIGS.forEach(s -> s.load(config));
        Game game = new Game();
        // RecipeManager.fromJson logs and skips a recipe that fails to parse.
        Pattern recipe = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json"), tag = Pattern.compile("data/([^/]+)/tags/block/(.+)\\.json");
        Resources.list("data/", ".json").forEach((path, url) -> {
            Matcher m = recipe.matcher(path), t = tag.matcher(path);
            if (m.matches()) game.addRecipe(m.group(1) + ":" + m.group(2), read(url));
            else if (t.matches()) addBlockTag(BlockTags.create(ResourceLocation.fromNamespaceAndPath(t.group(1), t.group(2))),
                    JsonParser.parseString(read(url)).getAsJsonObject());
        });
        // the plugins load once the client has the recipes
        game.jei = JeiRuntime.start(plugins(JeiPlugin.class, IModPlugin.class));
        game.jade = JadeRuntime.start(plugins(WailaPlugin.class, IWailaPlugin.class));
        return game;
    }

    private static void loadMods(boolean dyna) {
        List<String> ids = new ArrayList<>(List.of("minecraft", "neoforge", "ae2", "justdirethings", "jei", "jade", "applieddire"));
        if (dyna) ids.add(4, "justdynathings");
        ModList.set(new ModList(ids));
        Bootstrap.bootStrap();
        for (String pkg : List.of("appeng", "com/direwolf20", "com/devdyna", "com/solrovex")) {
            for (String path : Resources.list(pkg, ".class").keySet()) {
                CLASSES.add((Class<?>) call(() -> Class.forName(path.replace(".class", "").replace('/', '.'), false, Game.class.getClassLoader())));
            }
        }
        for (String id : ids) {
            IEventBus bus = new EventBus(true);
            ModContainer container = new ModContainer();
            BUSES.add(bus);
            for (Class<?> c : CLASSES) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(id)) create(c, bus, container);
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                // Only subscribers whose dists include the client are wired, as on a physical
                // client.
                if (sub == null || !sub.modid().equals(id) || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                    m.setAccessible(true);
                    // IModBusEvent types go to the mod's bus, the rest to the game bus (NeoForge 21.1.181+).
                    Class<? extends Event> type = m.getParameterTypes()[0].asSubclass(Event.class);
                    (IModBusEvent.class.isAssignableFrom(type) ? bus : NeoForge.EVENT_BUS).addListener(type, e -> call(() -> m.invoke(null, e)));
                }
            }
            CONFIGS.addAll(container.configs);
        }
        for (Registry<?> registry : BuiltInRegistries.all()) postAll(new RegisterEvent(registry));
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        caps.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side) -> chest.getItems());
        postAll(caps);
        postAll(new RegisterMenuScreensEvent());
        packs = postAll(new AddPackFindersEvent(net.minecraft.server.packs.PackType.CLIENT_RESOURCES)).found;
    }

    private static String read(java.net.URL url) {
        return (String) call(() -> {
            try (InputStream in = url.openStream()) {
                return new String(in.readAllBytes());
            }
        });
    }

    // NeoForge's "neoforge:conditions" on a data file; the mod files use only neoforge:mod_loaded.
    public static boolean conditionsMet(JsonObject json) {
        for (JsonElement c : json.has("neoforge:conditions") ? json.getAsJsonArray("neoforge:conditions") : new JsonArray()) {
            if (!ModList.get().isLoaded(c.getAsJsonObject().get("modid").getAsString())) return false;
        }
        return true;
    }

    // As the game loads a tag: entries are ids or {"id", "required"}; a missing required entry refuses the whole tag.
    private static void addBlockTag(TagKey<Block> tag, JsonObject json) {
        if (!conditionsMet(json)) return;
        List<Block> blocks = new ArrayList<>();
        // Tag references written with # and the replace flag get no handling here, unlike
        // Minecraft's tag loader.
        for (JsonElement e : json.getAsJsonArray("values")) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            ResourceLocation id = ResourceLocation.parse(o == null ? e.getAsString() : o.get("id").getAsString());
            if (BuiltInRegistries.BLOCK.containsKey(id)) blocks.add(BuiltInRegistries.BLOCK.get(id));
            else if (o == null || !o.has("required") || o.get("required").getAsBoolean()) return;
        }
        blocks.forEach(b -> BuiltInRegistries.BLOCK.addToTag(tag, b));
    }

    private static <E extends Event> E postAll(E event) {
        BUSES.forEach(b -> b.post(event));
        return event;
    }

    private static Object call(Callable<?> r) {
        try {
            return r.call();
        } catch (Exception e) {
            throw e.getCause() instanceof RuntimeException x ? x : new IllegalStateException(e);
        }
    }

    // The mods' constructors take (IEventBus, ModContainer), the plugins' nothing.
    private static Object create(Class<?> c, Object... args) {
        // Takes the first declared constructor and pads or trims the arguments to its count;
        // NeoForge instead picks a mod constructor by its parameter types.
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        ctor.setAccessible(true);
        return call(() -> ctor.newInstance(Arrays.copyOf(args, ctor.getParameterCount())));
    }

    private static <P> List<P> plugins(Class<? extends Annotation> marker, Class<P> type) {
        return CLASSES.stream().filter(c -> c.isAnnotationPresent(marker)).map(c -> type.cast(create(c))).toList();
    }

    public MinecraftServer server() { return server; }

    public ServerLevel overworld() { return server.overworld(); }

    public ServerLevel nether() { return server.getLevel(Level.NETHER); }

    public Player player() { return player; }

    public Minecraft minecraft() { return minecraft; }

    public Map<String, String> packs() { return packs; }

    public JeiRuntime jei() { return jei; }

    public JadeRuntime jade() { return jade; }

    public void tick() { server.tickServer(); player.tick(); }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    // Unless a listener cancels the event: the block's use (not when sneaking with an item) on the face looked at.
    public InteractionResult rightClick(Player p, BlockPos pos) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos));
        if (event.isCanceled()) return event.getCancellationResult();
        // Only the main hand is checked; Minecraft skips the block's use when either hand holds an
        // item while sneaking.
        if (p.isShiftKeyDown() && !p.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        // Only the block's use without an item runs; Minecraft first tries the block's use with
        // the held item and afterwards the item's own use on the block.
        return p.level().getBlockState(pos).useWithoutItem(p.level(), p, new BlockHitResult(pos.getCenter(), p.getDirection().getOpposite(), pos));
    }

    // The player's part of mining with the held item: the block drops only to the correct tool (the stand-in's one pickaxe
    // for minecraft:mineable/pickaxe); its removal runs as ever.
    public List<ItemStack> mine(Player p, BlockPos pos) {
        ServerLevel level = (ServerLevel) p.level();
        BlockState state = level.getBlockState(pos);
        boolean harvest = !state.requiresCorrectToolForDrops() || p.getMainHandItem().is(Items.DIAMOND_PICKAXE) && state.is(PICKAXE);
        List<ItemStack> drops = harvest ? Block.getDrops(state, level, pos, level.getBlockEntity(pos), p, p.getMainHandItem()) : List.of();
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        return drops;
    }

    public BlockState place(Player p, BlockPos pos, ItemStack stack) {
        if (((BlockItem) stack.getItem()).place(new BlockPlaceContext(p, pos)) == InteractionResult.SUCCESS) stack.shrink(1);
        return p.level().getBlockState(pos);
    }

    public Optional<RecipeHolder<?>> addRecipe(String id, String json) {
        Optional<RecipeHolder<?>> holder = RecipeManager.fromJson(ResourceLocation.parse(id), JsonParser.parseString(json).getAsJsonObject());
        holder.ifPresent(h -> recipes.put(h.id(), h));
        server.setRecipeManager(new RecipeManager(recipes.values()));
        return holder;
    }

    public boolean removeRecipe(String id) {
        boolean removed = recipes.remove(ResourceLocation.parse(id)) != null;
        server.setRecipeManager(new RecipeManager(recipes.values()));
        return removed;
    }

    public ServerLevel saveAndReload(ServerLevel level) { level.load(level.save()); return level; }
}
