/*
 * Two int codes for a closed or open toggle state.
 */
package emo.equ.navigation.constants;

public interface ToggleStates {
  public static final int stateClosed = 0;
  public static final int stateOpen = 1;
}
