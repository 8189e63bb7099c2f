package emo.doors.format;

/**
 * Cell format. The lookup wizard's settings (WizardSettings) keep format slots for three result cells; the wizard itself neither reads nor writes them.
 */
public class CellFormat {
}
