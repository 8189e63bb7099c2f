package briletia.office;

/**
 * 演示组件的剪贴项：与 SClipItem 相同（程序剪贴板中对应项的编号和附加的值）。
 */
public class PClipItem extends SClipItem {
}
