/*
 * Callback through which an implementer receives an updated integer count.
 */
package com.dorlerio.pelsato.yasilisteningapp.interfaces;

public interface IUpdateCount {
    /**
     * 更新数量
     */
    void updateCount(int count);
}
