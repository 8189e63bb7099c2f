package engine.model.clip;

/**
 * Stand-in for the engine's base of clip item descriptions.
 */
public class ItemAssistant {
}
