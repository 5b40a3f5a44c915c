/*
 * Idle, Loading and Empty are single shared objects, while Success and Error are data classes
 * compared by their fields.
 */
package com.qy.cui.base.state

/**
 * The state a screen model hands to StateContent: Success carries the screen's data as text.
 */
sealed class UIState {
    object Idle : UIState()
    object Loading : UIState()
    data class Success(val data: String) : UIState()
    data class Error(val exception: Throwable, val message: String) : UIState()
    object Empty : UIState()
}
