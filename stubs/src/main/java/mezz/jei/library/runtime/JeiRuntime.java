// Stand-in for JEI (stubs/, not the real one): finds the mods' @JeiPlugin classes, lets them register screen handlers,
// and on a click over a screen clicks the handlers' area under the mouse; its recipe view lists, from the server's
// recipe manager, the recipes that make (or use) the focused item.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.loading.ClasspathRoots;

public final class JeiRuntime implements IGuiHandlerRegistration, IFocusFactory, IRecipesGui {
    private final List<Handler<?>> handlers = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();

    private record Handler<T extends AbstractContainerScreen<?>>(Class<? extends T> screenClass, IGuiContainerHandler<T> handler) {}

    private record Typed<V>(IIngredientType<V> getType, V getIngredient) implements ITypedIngredient<V> {}

    private record Focus<V>(RecipeIngredientRole getRole, ITypedIngredient<V> getTypedValue) implements IFocus<V> {}

    private JeiRuntime() {}

    /**
     * Only registerGuiHandlers is called on each plugin, unlike JEI, which runs every registration
     * step of IModPlugin.
     */
    public static JeiRuntime start() {
        JeiRuntime runtime = new JeiRuntime();
        for (Class<?> cls : ClasspathRoots.annotated(JeiPlugin.class)) {
            try {
                ((IModPlugin) cls.getDeclaredConstructor().newInstance()).registerGuiHandlers(runtime);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start JEI plugin " + cls.getName(), e);
            }
        }
        return runtime;
    }

    @Override
    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler) {
        handlers.add(new Handler<>(guiClass, guiHandler));
    }

    /** Clicks the first clickable area under the mouse; returns what the recipe view then shows (empty for none). */
    public List<String> click(Screen screen, double mouseX, double mouseY) {
        shown.clear();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) return List.of();
        double x = mouseX - containerScreen.getGuiLeft();
        double y = mouseY - containerScreen.getGuiTop();
        for (Handler<?> handler : handlers) {
            if (!handler.screenClass().isInstance(screen)) continue;
            for (IGuiClickableArea area : areas(handler, containerScreen, x, y)) {
                if (area.getArea().contains((int) x, (int) y)) {
                    area.onClick(this, this);
                    return List.copyOf(shown);
                }
            }
        }
        return List.of();
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerScreen<?>> Collection<IGuiClickableArea> areas(Handler<T> handler, AbstractContainerScreen<?> screen, double x, double y) {
        return handler.handler().getGuiClickableAreas((T) screen, x, y);
    }

    @Override
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> ingredientType, V ingredient) {
        return new Focus<>(role, new Typed<>(ingredientType, ingredient));
    }

    /**
     * Unlike JEI, whose show opens its recipe screen on the focus, this stub only writes text
     * lines into shown for click() to return, listing recipes from the integrated server's recipe
     * manager; a focus that is not an ItemStack is ignored.
     */
    @Override
    public void show(IFocus<?> focus) {
        if (!(focus.getTypedValue().getIngredient() instanceof ItemStack stack)) return;
        boolean output = focus.getRole() == RecipeIngredientRole.OUTPUT;
        RegistryAccess access = Minecraft.getInstance().getSingleplayerServer().registryAccess();
        shown.add((output ? "Recipes making " : "Recipes using ") + stack.getHoverName().getString() + ":");
        for (RecipeHolder<?> holder : Minecraft.getInstance().getSingleplayerServer().getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            ItemStack result = recipe.getResultItem(access);
            boolean match = output ? ItemStack.isSameItem(result, stack) : recipe.getIngredients().stream()
                    .anyMatch(i -> Arrays.stream(i.getItems()).anyMatch(s -> ItemStack.isSameItem(s, stack)));
            if (!match) continue;
            String inputs = recipe.getIngredients().stream().map(JeiRuntime::describe).collect(Collectors.joining(" + "));
            shown.add("  " + holder.id() + ": " + inputs + " -> " + result.getHoverName().getString()
                    + (result.getCount() > 1 ? " x" + result.getCount() : ""));
        }
        if (shown.size() == 1) shown.add("  (none)");
    }

    private static String describe(Ingredient ingredient) {
        return Arrays.stream(ingredient.getItems()).map(s -> s.getHoverName().getString()).collect(Collectors.joining(" / "));
    }
}
