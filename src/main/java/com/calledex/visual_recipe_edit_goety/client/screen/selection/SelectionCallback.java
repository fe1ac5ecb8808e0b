/*
 * A single-method hook that a selection screen calls with the picked value.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

public interface SelectionCallback<T> {
    void onSelected(T value);
}
