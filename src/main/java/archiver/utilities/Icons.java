/*
 * On first use, builds one JFace ImageRegistry that maps short keys (star ratings, menu icons,
 * folder, disc, logos, a blank placeholder) to GIF and JPEG files under img. The files are reached
 * through file: URLs relative to the working directory. Every later call returns the same
 * registry. Callers such as the tree label provider fetch images by key string, so a key used
 * there must match one put here.
 */
package archiver.utilities;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * Centralizer for images.
 */
public class Icons {

    /**
     * Stays null until the first getImageRegistry call fills it.
     */
    private static ImageRegistry image_registry;
    
    /**
     * Wraps MalformedURLException in an unchecked RuntimeException that carries the bad string, so
     * the registry setup below needs no checked-exception handling.
     */
    public static URL newURL(String url_name) {
        try {
            return new URL(url_name);
        } 
        catch (MalformedURLException e) {
            throw new RuntimeException("Malformed URL "+ url_name, e);
        }
    }

    public static ImageRegistry getImageRegistry() {
        if (image_registry == null) {
            // A no-argument ImageRegistry is tied to the current thread's SWT Display, so the
            // first call must come from the UI thread after the Display exists.
            image_registry = new ImageRegistry();
            
            /* Rating Images */
            image_registry.put("0star", ImageDescriptor.createFromURL(newURL("file:img/0star.gif")));
            image_registry.put("1star", ImageDescriptor.createFromURL(newURL("file:img/1star.gif")));
            image_registry.put("2star", ImageDescriptor.createFromURL(newURL("file:img/2star.gif")));
            image_registry.put("3star", ImageDescriptor.createFromURL(newURL("file:img/3star.gif")));
            image_registry.put("4star", ImageDescriptor.createFromURL(newURL("file:img/4star.gif")));
            image_registry.put("5star", ImageDescriptor.createFromURL(newURL("file:img/5star.gif")));
            
            /* Menu Images */
            image_registry.put("delete", ImageDescriptor.createFromURL(newURL("file:img/delete.gif")));
            image_registry.put("heart", ImageDescriptor.createFromURL(newURL("file:img/heart.gif")));
            image_registry.put("exclamation", ImageDescriptor.createFromURL(newURL("file:img/exclamation.gif")));
            image_registry.put("question", ImageDescriptor.createFromURL(newURL("file:img/question.gif")));
            image_registry.put("icon", ImageDescriptor.createFromURL(newURL("file:img/icon.gif")));
            image_registry.put("info", ImageDescriptor.createFromURL(newURL("file:img/info.gif")));
            image_registry.put("quit", ImageDescriptor.createFromURL(newURL("file:img/quit.gif")));
            image_registry.put("save", ImageDescriptor.createFromURL(newURL("file:img/save.gif")));
            image_registry.put("search", ImageDescriptor.createFromURL(newURL("file:img/search.gif")));
            image_registry.put("star", ImageDescriptor.createFromURL(newURL("file:img/star.gif")));
            
            /* TreeViewer Images */
            image_registry.put("folder", ImageDescriptor.createFromURL(newURL("file:img/folder.gif")));
            image_registry.put("disc", ImageDescriptor.createFromURL(newURL("file:img/disc.gif")));

            /* Small Images */
            image_registry.put("logo", ImageDescriptor.createFromURL(newURL("file:img/anime_logo.jpg")));
            image_registry.put("logo_white", ImageDescriptor.createFromURL(newURL("file:img/anime_logo_white.jpg")));
            image_registry.put("splashscreen", ImageDescriptor.createFromURL(newURL("file:img/splashscreen.jpg")));

            /* Blank for Placeholder */
            image_registry.put("blank", ImageDescriptor.createFromURL(newURL("file:img/blank1050.gif")));
        }
        // Later calls skip the block above and return the registry already built.
        return image_registry;
    }

}
