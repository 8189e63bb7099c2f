/*
 * Renders slides, master icons, solid objects and plain images to PNG bytes and records them in a
 * Hashtable cache supplied by the caller, returning a relative path of the form temp/NAME.png.
 * Every create method builds a key from spid plus a kind and an id. It returns the cached name
 * when the key exists and no key+"_$INVALID" marker exists; otherwise it makes a new random name
 * and stores Object[]{name, pngBytes} under the key when encoding succeeds. invalid() adds that
 * marker to force regeneration. With a null ImgPath, the on-disk checks for String entries are
 * skipped.
 */
package briletia.office;

import emo.commonkit.SolidImageKit;
import emo.commonkit.editor.EditorModel;
import emo.interfaces.graphics.ISolidObject;

import engine.graphics.Picture;
import core.shape.attr.ShadowAttUtil;
import engine.wp.model.FunctionSource;
import app.slide.view.DateFormats;
import app.slide.placeholder.Document2;
import app.slide.placeholder.SlideDocument;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class ImageKit {
    /**
     * Concatenated directly with "temp", so it must end with a separator; for example, "/data/"
     * gives /data/temp/NAME.
     */
    private static String ImgPath = null;

    public static void setImgPath(String ImgPath) {
        ImageKit.ImgPath = ImgPath;
    }

    public static String getImgPath() {
        return ImgPath;
    }

    /**
     * Returns a temp/ path for a slide, layout or master, consulting caches first. The path comes
     * back even when no image was rendered, and null is returned only when PNG encoding fails.
     */
    public static String createSlideImageFile(Document2 document, long slideID, Hashtable caches, String spid) {
        // Templates are split by isMaster into master and layout keys, so a master and a layout
        // with the same slideID never share an entry; for example, spid "a" with slide 5 gives
        // "a$LAYOUT_5" for a layout.
        String typeStr;
        if (document.isTemplate()) {
            if (document.isMaster()) {
                typeStr = "$Master_";
            } else {
                typeStr = "$LAYOUT_";
            }
        } else {
            typeStr = "$Slide_";
        }
        String record = spid + typeStr + slideID;
        String unUseRecord = record + "_$INVALID";
        Object value = caches.get(record);
        // A hit needs both a stored value and no invalidation marker. With the marker present, a
        // new name is created and overwrites record while the marker remains, so every later call
        // regenerates again.
        if (value != null && !caches.containsKey(unUseRecord)) {
            // A String value is a bare file name, and it is checked on disk only when ImgPath is
            // set. If the file is gone, the image is re-rendered and cached as an Object[] under
            // the same name, so the returned path does not change.
            if ((value instanceof String)) {
                if (ImgPath != null) {
                    File file = new File(ImgPath + "temp" + File.separator + value);
                    if (!file.exists()) {
                        caches.remove(record);
                        Image image = DateFormats.getSlideImage(document);
                        if (image != null) {
                            byte[] imageByte = getImageByte(image);
                            if (imageByte == null) {
                                return null;
                            }
                            caches.put(record, new Object[]{value, imageByte});
                        }
                    }
                }
                return "temp/" + (String) value;
            } else {
                // An Object[] entry holds {fileName, pngBytes}, and only the name is needed to
                // build the path.
                return "temp/" + (String) (((Object[]) value)[0]);
            }
        }
        // A random int below 1e9 is added to the current millisecond time as a long; for example,
        // 123 plus 1000 gives 1123.png.
        String fileName = ((int) (Math.random() * 1E09) + System.currentTimeMillis()) + ".png";
        // A layout with linked slides is rendered from its first linked slide when that slide has
        // content, yet the cache key already built still uses the layout's own type and slideID.
        if (document.isTemplate() && !document.isMaster() && document.getLinkedSlides(true) != null
                && ((Document2) document.getLinkedSlides(true)[0]).hasContent()) {
            document = (Document2) document.getLinkedSlides(true)[0];
        }
        Image image = DateFormats.getSlideImage(document);
        if (image != null) {
            byte[] imageByte = getImageByte(image);
            if (imageByte == null) {
                return null;
            }
            caches.put(record, new Object[]{fileName, imageByte});
        }
        // When getSlideImage returns null, nothing is cached, but this fresh path is still
        // returned.
        return "temp/" + fileName;
    }

    /**
     * Uses the same cache scheme under a spid$ICON_docID key, but paints into a new w by h RGB
     * image, so w and h must be positive or the BufferedImage constructor throws.
     */
    public static String createMasterIconFile(SlideDocument document, int w, int h, long docID, Hashtable caches, String spid) {
        String record = spid + "$ICON_" + docID;
        String unUseRecord = record + "_$INVALID";
        Object value = caches.get(record);
        if (value != null && !caches.containsKey(unUseRecord)) {
            if ((value instanceof String)) {
                if (ImgPath != null) {
                    File file = new File(ImgPath + "temp" + File.separator + value);
                    if (!file.exists()) {
                        caches.remove(record);//如果文件不存在，需要重新生成一个文件
                        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                        DateFormats.paintIcon(document, image);
                        if (image != null) {
                            byte[] imageByte = getImageByte(image);
                            if (imageByte == null) {
                                return null;
                            }
                            caches.put(record, new Object[]{value, imageByte});
                        }
                    }
                }
                return "temp/" + (String) value;
            } else {
                return "temp/" + (String) (((Object[]) value)[0]);
            }
        }
        String fileName = ((int) (Math.random() * 1E09) + System.currentTimeMillis()) + ".png";
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        DateFormats.paintIcon(document, image);
        if (image != null) {
            byte[] imageByte = getImageByte(image);
            if (imageByte == null) {
                return null;
            }
            caches.put(record, new Object[]{fileName, imageByte});
        }
        return "temp/" + fileName;
    }

    /**
     * Uses the key spid$Solid_docID; a picture is rendered as a chart only when appType is 4 and
     * chart is true, and every other object goes through the solid-image path.
     */
    public static String createSolidImageFile(int appType, ISolidObject picture, ISolidObject[] group, boolean chart, long docID, Hashtable caches, String spid) {
        String record = spid + "$Solid_" + docID;
        String unUseRecord = record + "_$INVALID";
        Object value = caches.get(record);
        if (value != null && !caches.containsKey(unUseRecord)) {
            if ((value instanceof String)) {
                if (ImgPath != null) {
                    File file = new File(ImgPath + "temp" + File.separator + value);
                    if (!file.exists()) {
                        caches.remove(record);//如果文件不存在，需要重新生成一个文件
                        Image image = null;
                        // An exception while regenerating leaves record removed from the cache,
                        // yet the old name is still returned below.
                        try {
                            if (appType == 4 && chart) {
                                image = SolidImageKit.createChartImage(picture);
                            } else {
                                // On this regeneration path a null group falls back to a
                                // one-element array holding picture, and it uses createGroupImage
                                // without the rotation reset or shadow split of the first render.
                                image = SolidImageKit.createGroupImage(group == null ? new ISolidObject[]{picture} : group, true);
                            }
                            byte[] imageByte = getImageByte(image);
                            if (imageByte == null) {
                                return null;
                            }
                            caches.put(record, new Object[]{value, imageByte});
                        } catch (Exception e) {
                        }
                    }
                }
                return "temp/" + (String) value;
            } else {
                return "temp/" + (String) (((Object[]) value)[0]);
            }
        }
        String fileName = ((int) (Math.random() * 1E09) + System.currentTimeMillis()) + ".png";
        BufferedImage shadowImage = null;
        try {
            Image image = null;
            if (appType == 4 && chart) {
                image = SolidImageKit.createChartImage(picture);
            } else {
                //生成图片的时候，先强制旋转角度为0，生成图片后再把角度设置回去
                float angle = picture.getRotateAngle();
                picture.setRotateAngle(0);
                try {

                image = SolidImageKit.createSolidImage(new ISolidObject[]{picture}, true);

                // For shape type 1 with object type 6 whose data is an EditorModel, the editor's
                // own image replaces the generic render.
                if (picture.getShapeType() == 1 && picture.getObjectType() == 6 && picture.getDataByPointer() instanceof EditorModel) {
                    image = ((EditorModel) picture.getDataByPointer()).getEditorImage();
                }
                // When the picture has a shadow whose type is not 2, the body and shadow are
                // exported separately: the Picture's content image becomes the main PNG, and the
                // first shadow image is kept for a second entry.
                if (FunctionSource.hasShadow(picture)
                        && ShadowAttUtil.getShadowType(picture.getShareAttLib(), picture.getShadowAttRow(), picture.getShadowAttLib()) != 2) {
                    image = ((Picture) picture.getDataByPointer()).getContentImage();
                    shadowImage = picture.getShadowImageForWeb()[0];
                }

                } finally {
                    // Restoring in finally puts the original angle back even when a render call
                    // throws, which the outer catch would otherwise hide.
                    picture.setRotateAngle(angle);
                }
            }
            byte[] imageByte = getImageByte(image);
            if (imageByte == null) {
                return null;
            }
            // The main entry is stored before the shadow is encoded, so a shadow encoding failure
            // returns null while the main image stays cached.
            caches.put(record, new Object[]{fileName, imageByte});
            if (null != shadowImage) {
                byte[] shadow = getImageByte(shadowImage);
                if (shadow == null) {
                    return null;
                }
                // The shadow is stored under record+"shadow" with the name prefixed by "shadow",
                // so 1123.png pairs with shadow1123.png; invalid() checks this suffixed key as
                // well.
                caches.put(record + "shadow", new Object[]{"shadow" + fileName, shadow});
            }
        } catch (Exception e) {
        }
        // Exceptions caught above are dropped, and the fresh path is returned even if nothing was
        // cached for it.
        return "temp/" + fileName;
    }

    /**
     * Incremented only on cache misses in the Picture overload of createImageFile, and used only
     * for the console trace.
     */
    public static int picCount = 0;

    /**
     * 生成Image Flash 等图片/外链资源图片
     *
     * @param img
     * @param docID
     * @param key
     * @param caches
     * @param spid
     * @return
     */
    public static String createImageFile(Image img, String docID, Object key, Hashtable caches, String spid) {
        // The key is spid, docID and key joined with no separator, the same form invalid()
        // rebuilds; for example, "s1", "d2" and 7 give "s1d27".
        String record = spid + docID + key;
        String unUseRecord = record + "_$INVALID";
        Object value = caches.get(record);
        // Unlike the renderers above, this method returns a String value without checking for the
        // file on disk.
        if (value != null && !caches.containsKey(unUseRecord)) {
            if ((value instanceof String)) {
                return "temp/" + (String) value;
            } else {
                return "temp/" + (String) (((Object[]) value)[0]);
            }
        }
        String fileName = ((int) (Math.random() * 1E09) + System.currentTimeMillis()) + ".png";
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        System.out.print("createImageFile   width=" + width + "  HEIGHT=" + height);
        // Redraws into an ARGB buffer so transparency survives, and getImageByte then skips its
        // RGB conversion because it receives a BufferedImage; a width or height of -1 from an
        // image that is not yet loaded makes the constructor throw.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) image.getGraphics();
        g2d.drawImage(img, 0, 0, null);
        byte[] imageByte = getImageByte(image);
        if (imageByte == null) {
            return null;
        }
        caches.put(record, new Object[]{fileName, imageByte});
        return "temp/" + fileName;
    }

    /**
     * Follows the same key and marker rules as the Image overload, but counts misses in picCount.
     */
    public static String createImageFile(Picture image, String docID, Object key, Hashtable caches, String spid) {
        String record = spid + docID + key;
        String unUseRecord = record + "_$INVALID";
        Object value = caches.get(record);
        if (value != null && !caches.containsKey(unUseRecord)) {
            if ((value instanceof String)) {
                return "temp/" + (String) value;
            } else {
                return "temp/" + (String) (((Object[]) value)[0]);
            }
        }
        System.out.println("createImageFile   picCount=" + (++picCount));
        // Encodes the Picture's own BufferedImage directly, with no redraw or format change.
        BufferedImage img = image.getImage();
        String fileName = ((int) (Math.random() * 1E09) + System.currentTimeMillis()) + ".png";
        byte[] imageByte = getImageByte(img);
        if (imageByte == null) {
            return null;
        }
        caches.put(record, new Object[]{fileName, imageByte});
        return "temp/" + fileName;
    }

    /**
     * Marks an entry stale by copying its value under record+"_$INVALID" if no marker exists yet.
     * The value is copied, not moved, so the old name stays reachable under the marker key.
     */
    public static void invalid(String docID, long key, Hashtable caches, String spid) {
        String record = spid + docID + key;
        String unUseRecord = record + "_$INVALID";
        if (caches.containsKey(record) && !caches.containsKey(unUseRecord)) {
            caches.put(unUseRecord, caches.get(record));
        }
        // The shadow companion entry is marked the same way, so the main and shadow names go stale
        // together.
        String record2 = record + "shadow";
        String unUseRecord2 = record2 + "_$INVALID";
        if (caches.containsKey(record2) && !caches.containsKey(unUseRecord2)) {
            caches.put(unUseRecord2, caches.get(record2));
        }
    }

    /**
     * Encodes as PNG in memory, and images that are not buffered are first redrawn by
     * getBufferedImage; null is returned only when ImageIO.write throws an IOException.
     */
    public static byte[] getImageByte(Image image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedImage bf = null;
        if (image instanceof BufferedImage) {
            bf = (BufferedImage) image;
        } else {
            bf = getBufferedImage(image);
        }
        try {
            ImageIO.write(bf, "png", baos);
            return baos.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Draws into a TYPE_INT_RGB buffer, so any alpha channel is lost and transparent areas become
     * opaque.
     */
    public static BufferedImage getBufferedImage(Image img) {
        BufferedImage bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        Graphics g = bufferedImage.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return bufferedImage;
    }

}
