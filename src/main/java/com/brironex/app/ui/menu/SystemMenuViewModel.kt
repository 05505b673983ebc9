/*
 * Exposes the system menu's state as a read-only StateFlow that starts false; nothing shown here
 * changes it.
 */
package com.brironex.app.ui.menu

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import menu.SystemMenuUiState
import repository.DefaultOTTRepository

class SystemMenuViewModel(private val defaultOTTRepo: DefaultOTTRepository): ViewModel()
{
    private val uiState = MutableStateFlow(SystemMenuUiState(false))
    val uiStateFlow = uiState.asStateFlow()
}
