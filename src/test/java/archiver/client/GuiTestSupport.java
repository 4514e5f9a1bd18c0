package archiver.client;

import archiver.server.Hsql;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;

/**
 * Opens the program's window as Main does, on an emptied catalogue in the scratch working
 * directory (surefire runs the tests in target/test-work).
 */
public abstract class GuiTestSupport {

    protected Main window;

    @Before
    public void openWindow() {
        if (new File("E-Nature").exists()) {
            Hsql.updateQuery("DELETE FROM enaturearchive");
        }
        Gui.whereclause = ALL;
        Gui.globalNeedle = "";
        start();
    }

    protected void start() {
        window = new Main();
        window.open();
        while (Display.getCurrent().readAndDispatch()) {
        }
    }

    /** Counts the finished tests, so dialog answers left over from one never reach the next. */
    private static int tests;

    /** Ends each test as quitting the program does, so the next one finds the catalogue intact. */
    @After
    public void closeWindow() {
        tests++;
        window.close();
        Main.shutdownDatabase();
    }

    protected static final String ALL = "All Archives";

    /** Makes a folder holding the given files (a name with a slash lands in a subfolder). */
    protected static File folder(String name, String... files) throws IOException {
        File dir = new File("discs", name).getAbsoluteFile();
        for (String f : files) {
            File file = new File(dir, f);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[2048]);
            out.close();
        }
        dir.mkdirs();
        return dir;
    }

    /** The tree's top-level labels with their discs, as "archive/disc1,disc2". */
    protected static String treeText() {
        Gui.treeViewer.expandAll();
        StringBuilder sb = new StringBuilder();
        for (TreeItem archive : ((Tree) Gui.treeViewer.getControl()).getItems()) {
            sb.append(sb.length() > 0 ? ";" : "").append(archive.getText()).append("/");
            for (int i = 0; i < archive.getItemCount(); i++) {
                sb.append(i > 0 ? "," : "").append(archive.getItem(i).getText());
            }
        }
        return sb.toString();
    }

    /** Selects a disc in the tree, as a click on it does. */
    protected static void selectDisc(String archive, String disc) {
        Gui.treeViewer.expandAll();
        for (TreeItem a : ((Tree) Gui.treeViewer.getControl()).getItems()) {
            for (TreeItem d : a.getItems()) {
                if (a.getText().equals(archive) && d.getText().equals(disc)) {
                    Gui.treeViewer.setSelection(new StructuredSelection(d.getData()));
                    return;
                }
            }
        }
        throw new AssertionError("no disc " + archive + "/" + disc + " in " + treeText());
    }

    /** The texts of one table column, row by row. */
    protected static String column(int index) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Gui.table.getItemCount(); i++) {
            sb.append(i > 0 ? "," : "").append(Gui.table.getItem(i).getText(index));
        }
        return sb.toString();
    }

    /**
     * Answers the next JFace dialogs that open, one per text: the text is typed into the dialog's
     * field if it has one, then the button of that label is pressed ("OK" when the text is typed);
     * a null text presses "Cancel".
     */
    protected static void answer(final String... texts) {
        final Display display = Display.getCurrent();
        final int test = tests;
        display.timerExec(100, new Runnable() {
            int next = 0;

            public void run() {
                if (test != tests) {
                    return;
                }
                for (Shell s : display.getShells()) {
                    if (s.getData() instanceof org.eclipse.jface.dialogs.Dialog && s.isVisible() && next < texts.length) {
                        Text field = (Text) find(s, Text.class, null);
                        if (field != null && texts[next] != null) {
                            field.setText(texts[next]);
                        }
                        Button b = (Button) find(s, Button.class, texts[next] == null ? "Cancel" : field != null ? "OK" : texts[next]);
                        next++;
                        b.notifyListeners(SWT.Selection, new Event());
                        break;
                    }
                }
                if (next < texts.length) {
                    display.timerExec(100, this);
                }
            }
        });
    }

    private static Control find(Composite parent, Class type, String label) {
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c) && (label == null || label.equals(((Button) c).getText().replace("&", "")))) {
                return c;
            }
            if (c instanceof Composite) {
                Control found = find((Composite) c, type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the window and opens it again, as a new start of the program does. */
    protected void restart() {
        closeWindow();
        start();
    }

    protected Button button(String label) {
        return (Button) find(window.getShell(), Button.class, label);
    }

    /** Clicks the push button or picks the radio button of this label. */
    protected void click(String label) {
        Button b = button(label);
        if ((b.getStyle() & SWT.RADIO) != 0) {
            b.setSelection(true);
            b.notifyListeners(SWT.Selection, new Event());
        } else {
            b.notifyListeners(SWT.MouseUp, new Event());
        }
    }

    /** Types into the search field and presses Enter. */
    protected void search(String words) {
        Text field = (Text) find(window.getShell(), Text.class, null);
        field.setText(words);
        Event enter = new Event();
        enter.keyCode = SWT.CR;
        enter.character = '\r';
        field.notifyListeners(SWT.KeyDown, enter);
    }

    /** Finds a menu item by its texts, from the given menu down (the shortcut text is ignored). */
    protected static MenuItem menuItem(Menu menu, String... path) {
        for (MenuItem item : menu.getItems()) {
            if (item.getText().replace("&", "").split("\t")[0].equals(path[0])) {
                return path.length == 1 ? item : menuItem(item.getMenu(), Arrays.copyOfRange(path, 1, path.length));
            }
        }
        throw new AssertionError("no menu item " + path[0]);
    }

    protected void chooseMenu(String... path) {
        menuItem(window.getShell().getMenuBar(), path).notifyListeners(SWT.Selection, new Event());
    }

    /** Selects these table rows and clicks into the first one's file cell, as a user does. */
    protected static void selectRows(int... rows) {
        Gui.table.setSelection(rows);
        clickCell(rows[0], 3);
    }

    protected static void clickCell(int row, int column) {
        while (Display.getCurrent().readAndDispatch()) {
        }
        Rectangle cell = Gui.table.getItem(row).getBounds(column);
        Event click = new Event();
        click.x = cell.x + 2;
        click.y = cell.y + 2;
        Gui.table.notifyListeners(SWT.MouseDown, click);
    }

    /**
     * Runs an action that opens a native message box and answers it with OK, the right-hand (or
     * only) button: the box opens centred on the window, so clicks go down from the middle just
     * right of the centre line until one lands on OK.
     */
    protected void confirmNativeBox(Runnable opensTheBox) {
        final Display display = Display.getCurrent();
        final Rectangle bounds = window.getShell().getBounds();
        final boolean[] closed = {false};
        display.timerExec(500, new Runnable() {
            int y = bounds.y + bounds.height / 2;

            public void run() {
                if (closed[0] || y > bounds.y + bounds.height) {
                    return;
                }
                for (int type : new int[] {SWT.MouseMove, SWT.MouseDown, SWT.MouseUp}) {
                    Event click = new Event();
                    click.type = type;
                    click.button = 1;
                    click.x = bounds.x + bounds.width / 2 + 20;
                    click.y = y;
                    display.post(click);
                }
                y += 8;
                display.timerExec(100, this);
            }
        });
        opensTheBox.run();
        closed[0] = true;
    }

    /** Picks an archive in the "Search In Archive" combo. */
    protected static void chooseArchive(String archive) {
        Gui.inArchive.select(Gui.inArchive.indexOf(archive));
        Gui.inArchive.notifyListeners(SWT.Selection, new Event());
    }
}
