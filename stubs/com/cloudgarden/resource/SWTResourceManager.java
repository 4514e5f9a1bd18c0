/*
 * Stand-in for outside code: the GUI builder's resource helper that the project's Gui calls is not
 * served by any registry, so this small replacement offers only the members Gui uses. It makes real
 * SWT fonts and colours, hands back the same one for the same arguments, and disposes them all once
 * every control registered as a user is disposed.
 */
package com.cloudgarden.resource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

    private static final HashMap resources = new HashMap();
    private static final HashSet users = new HashSet();

    /**
     * The cached fonts and colours live as long as at least one registered control does.
     */
    public static void registerResourceUser(Control control) {
        if (users.add(control)) {
            control.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    users.remove(e.widget);
                    if (users.isEmpty()) {
                        dispose();
                    }
                }
            });
        }
    }

    public static void dispose() {
        for (Iterator it = resources.values().iterator(); it.hasNext();) {
            ((Resource) it.next()).dispose();
        }
        resources.clear();
    }

    /**
     * SWT fonts carry no strikeout or underline, so those two flags only tell cached fonts apart.
     */
    public static Font getFont(String name, int size, int style, boolean strikeout, boolean underline) {
        String key = name + "|" + size + "|" + style + "|" + strikeout + "|" + underline;
        Font font = (Font) resources.get(key);
        if (font == null) {
            font = new Font(Display.getDefault(), name, size, style);
            resources.put(key, font);
        }
        return font;
    }

    public static Color getColor(int red, int green, int blue) {
        String key = "color|" + red + "|" + green + "|" + blue;
        Color color = (Color) resources.get(key);
        if (color == null) {
            color = new Color(Display.getDefault(), red, green, blue);
            resources.put(key, color);
        }
        return color;
    }
}
