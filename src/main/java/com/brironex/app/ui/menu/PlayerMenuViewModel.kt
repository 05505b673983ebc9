/*
 * Holds the chosen player type for the menu as a StateFlow that starts at 0 and is then replaced
 * by the value loaded from preferences.
 */
package com.brironex.app.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import menu.PlayerMenuUiState
import repository.PreferencesRepository

class PlayerMenuViewModel(private val preferencesRepo: PreferencesRepository): ViewModel()
{
    private val uiState = MutableStateFlow(PlayerMenuUiState(0))
    val uiStateFlow = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            uiState.value = PlayerMenuUiState(preferencesRepo.getPreferencesSnapshot().playerType)
        }
    }

    fun selectPlayer(index: Int)
    {
        viewModelScope.launch {
            // The choice is saved before the new state is emitted, so observers see it only once
            // the write has returned.
            preferencesRepo.setPlayerType(index)
            uiState.value = PlayerMenuUiState(index)
        }
    }
}
