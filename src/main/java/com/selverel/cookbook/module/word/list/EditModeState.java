/*
 * Holds one mutable flag telling whether the word list page is in edit mode.
 */
package com.selverel.cookbook.module.word.list;

/**
 * 页面是否为编辑模式
 */

public class EditModeState {

    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
