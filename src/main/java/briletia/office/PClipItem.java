package briletia.office;

/**
 * Clip item of the presentation component: same as SClipItem (id of the matching item in the program clipboard and attached values).
 */
public class PClipItem extends SClipItem {
}
