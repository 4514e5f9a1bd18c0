/*
 * Checks searching from the window's search field over two catalogued archives: how several words
 * and a minus combine, and how the archive combo and the type radio buttons narrow the shown rows.
 * It also covers column sorting, the CSV, HTML and PDF exports of the shown rows, the older Hsql
 * search helpers, and Clear List. Several checks read Gui.currentDisplay, the list the exports are
 * given.
 */
package archiver.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import archiver.server.FileHandling;
import archiver.server.GuiServer;
import archiver.server.Hsql;
import archiver.utilities.Export;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;

public class SearchJobsTest extends GuiTestSupport {

    private void catalogue() throws Exception {
        FileHandling.insertFilesToDb("Pop", "CD1", folder("pop", "blue song.mp3", "blue remix.mp3", "blue sky.jpg").getPath());
        FileHandling.insertFilesToDb("Rock", "CD2", folder("rock", "red song.mp3", "green.mp3", "blue note.txt").getPath());
    }

    @Test
    public void severalWordsFindEitherAndMinusExcludes() throws Exception {
        catalogue();
        // A row matches if it holds any of the words: both song files match through "song", and
        // red song.mp3 also through "red".
        search("song red -remix");
        assertEquals("blue song.mp3,red song.mp3", column(3));
    }

    @Test
    public void anArchiveChoiceRestrictsTheSearchAndThePdf() throws Exception {
        catalogue();
        restart();
        search("blue");
        chooseArchive("Rock");
        // The PDF is built from currentDisplay after the archive choice, so only Rock's blue
        // note.txt may appear in it.
        Export.createPdf("archive.pdf", Gui.currentDisplay, Gui.globalNeedle);
        String page = new String(new PdfReader("archive.pdf").getPageContent(1), "ISO-8859-1");
        assertTrue(page.contains("blue note.txt"));
        assertFalse(page.contains("blue song.mp3"));

        // The archive choice stays in force for the next search, which finds one row instead of
        // four.
        search("blue");
        assertEquals("blue note.txt", column(3));
        assertEquals(1, Gui.currentDisplay.size());
    }

    @Test
    public void typeFiltersWorkOnTheSearchResult() throws Exception {
        catalogue();
        search("blue");
        click("Images only");
        assertEquals("blue sky.jpg", column(3));
        assertEquals(1, Gui.currentDisplay.size());
        click("All files");
        // All files restores the four rows of the blue search, not the whole catalogue.
        assertEquals(4, Gui.table.getItemCount());
        assertEquals(4, Gui.currentDisplay.size());
    }

    @Test
    public void aColumnHeaderSortsUpThenDown() throws Exception {
        catalogue();
        search("blue");
        Gui.table.getColumn(4).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
        assertEquals("CD1,CD1,CD1,CD2", column(4));
        // A second click on the same header reverses the order.
        Gui.table.getColumn(4).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
        assertEquals("CD2,CD1,CD1,CD1", column(4));

        File sizes = folder("sizes", "small.txt", "large.txt");
        RandomAccessFile large = new RandomAccessFile(new File(sizes, "large.txt"), "rw");
        large.setLength(10000);
        large.close();
        GuiServer.fillMainTableFromDirectory(sizes.getPath());
        assertEquals("Size", Gui.table.getColumn(6).getText());
        // Sizes sort by number, so 2 KB comes before 10 KB. Sorting the text "10 KB" and "2 KB",
        // or sorting the names, would put large.txt first.
        Gui.table.getColumn(6).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
        assertEquals("small.txt,large.txt", column(3));
    }

    @Test
    public void exportsWriteTheShownRowsAndTheKeyword() throws Exception {
        catalogue();
        FileHandling.insertFilesToDb("Pop", "CD3", folder("live", "blue, live.mp3").getPath());
        search("blue");
        assertTrue(button("Export to CSV").isEnabled());
        Export.createCsv("shown.csv", Gui.currentDisplay);
        Export.createHtml("shown.html", Gui.currentDisplay, Gui.globalNeedle);
        Export.createPdf("shown.pdf", Gui.currentDisplay, Gui.globalNeedle);

        String csv = new String(Files.readAllBytes(new File("shown.csv").toPath()));
        // Rows come out in name order with a counter starting at 1. The comma in "blue, live.mp3"
        // sorts after the space in "blue song.mp3", and that field is quoted.
        assertEquals("Counter,File Name,Disc Name,Archive Name,File Size\n"
                + "1,blue note.txt,CD2,Rock,2 KB\n2,blue remix.mp3,CD1,Pop,2 KB\n"
                + "3,blue sky.jpg,CD1,Pop,2 KB\n4,blue song.mp3,CD1,Pop,2 KB\n5,\"blue, live.mp3\",CD3,Pop,2 KB\n", csv);
        // The keyword is upper-cased in both exports; the HTML escapes its quotes while the PDF
        // keeps them plain.
        assertTrue(new String(Files.readAllBytes(new File("shown.html").toPath())).contains("KEYWORD: &quot;BLUE&quot;"));
        String page = new String(new PdfReader("shown.pdf").getPageContent(1), "ISO-8859-1");
        assertTrue(page.contains("KEYWORD: \"BLUE\""));
    }

    @Test
    public void theOlderSearchHelpersFillTheTypeAndIdColumns() throws Exception {
        catalogue();
        Hsql.searchDbByNeedle("blue");
        assertEquals("txt,mp3,jpg,mp3", column(7));
        assertTrue(column(8).endsWith("pop"));
        // The type array narrows the match on the file field to jpg files.
        Hsql.searchDbByQuery("blue", new String[] {"jpg"}, "file");
        assertEquals("jpg", column(7));
        new Hsql(Gui.DB).query("SELECT * FROM enaturearchive WHERE file = 'green.mp3'");
        assertEquals("mp3", column(7));
        // Column 0 holds the database id of the row.
        assertEquals(((String[]) Hsql.selectQuery("SELECT id FROM enaturearchive WHERE file = 'green.mp3'").get(0))[0], column(0));
    }

    @Test
    public void clearListEmptiesTheTableAndTheExport() throws Exception {
        // With both lists null before the window opens, Clear List and a type filter on an empty
        // start must not fail.
        Gui.currentDisplay = null;
        Gui.currentResult = null;
        restart();
        click("Clear List");
        click("Images only");
        catalogue();
        search("blue");
        click("Clear List");
        assertEquals(0, Gui.table.getItemCount());
        // Clear List leaves an empty list rather than null.
        assertEquals(0, Gui.currentDisplay.size());
    }
}
