/*
 * Caches loaded PNG images by resource path in two parallel 70-slot arrays that fill from the
 * front. getImage scans until it finds the path or the first empty slot, and on a miss it loads
 * the image into that slot.
 */
package game;

import javax.microedition.lcdui.Image;

abstract class ImageCache
{

    static void putImage(Image image, String resourcePath, int index)
    {
        imageCache[index] = image;
        cacheKeys[index] = resourcePath;
    }

    /**
     * cacheCount equals the number of filled slots, so on a miss the new image lands in slot i,
     * where the scan stopped. A failed load still fills the slot, with null. When all 70 slots
     * hold other paths, crossImage is returned.
     */
    static Image getImage(String resourcePath)
    {
        for(int i = 0; i < imageCache.length; i++)
        {
            if(cacheKeys[i] == null)
            {
                Image image = loadImage(resourcePath);
                cacheCount++;
                putImage(image, resourcePath, cacheCount - 1);
                return image;
            }
            if(resourcePath.equals(cacheKeys[i]))
                return imageCache[i];
        }

        return crossImage;
    }

    static Image loadImage(String resourcePath)
    {
        Image image = null;
        try
        {
            image = Image.createImage("/ressources/" + resourcePath + ".png");
        }
        catch(Exception exception) { }
        return image;
    }

    static Image crossImage = loadImage("cross");
    static Image imageCache[] = new Image[70];
    static String cacheKeys[];
    static int cacheCount;

    static 
    {
       cacheKeys = new String[imageCache.length];
       cacheCount = 0;
    }
}
