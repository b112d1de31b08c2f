/*
 * Registers a JEI handler for the quest board screen that makes the delivery item's area
 * clickable. When the screen gives a non-empty stack and an area, clicking there opens JEI's
 * recipe view for recipes that produce that item; otherwise the screen has no clickable areas.
 */
package com.bradevan.renrisquest.compat.jei;

import com.bradevan.renrisquest.gui.QuestBoardScreen;

import java.util.Collection;
import java.util.Collections;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class RenrisQuestJeiPlugin implements IModPlugin {

    /**
     * The id JEI uses to tell this plugin apart.
     */
    private static final ResourceLocation PLUGIN_UID =
            ResourceLocation.fromNamespaceAndPath("renrisquest", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(QuestBoardScreen.class, new IGuiContainerHandler<>() {
            @Override
            public Collection<IGuiClickableArea> getGuiClickableAreas(QuestBoardScreen screen, double mouseX, double mouseY) {
                ItemStack stack = screen.getJeiDeliveryItemStack();
                Rect2i area = screen.getJeiDeliveryItemArea();
                // With no usable stack or area nothing is clickable, so clicks on the screen go on
                // as normal.
                if (stack == null || stack.isEmpty() || area == null) {
                    return Collections.emptyList();
                }

                return Collections.singletonList(new IGuiClickableArea() {
                    @Override
                    public Rect2i getArea() {
                        return area;
                    }

                    @Override
                    public void onClick(IFocusFactory focusFactory, IRecipesGui recipesGui) {
                        // The OUTPUT role asks JEI for recipes whose result is the stack, that is,
                        // how to make the item to deliver.
                        recipesGui.show(focusFactory.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack));
                    }
                });
            }
        });
    }
}
