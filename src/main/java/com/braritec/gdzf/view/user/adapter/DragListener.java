/*
 * Callback interface reporting a delete state flag and whether dragging started.
 */
package com.braritec.gdzf.view.user.adapter;

public interface DragListener{
    void deleteState(boolean delete);
    /**
     * 拖拽状态
     * @param isStart
     */
    void dragState(boolean isStart);

}
