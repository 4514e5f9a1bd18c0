/*
 * Writes a list of file rows to PDF, HTML or CSV, and dumps the whole enaturearchive table into a
 * zipped stream of serialized String arrays. Each row is a String[]: index 1 is the size, passed
 * through GuiServer.byte2kilobyte, 3 the file name, 4 the disc, 5 the archive and 11 the comment,
 * and all three table writers read those positions. createPdf and createHtml build an iText
 * Document with a header and a six-column table, and they print a DocumentException or IOException
 * before closing the document. createCsv and exportDb pass failures on as IOException.
 */
package archiver.utilities;

import archiver.client.Gui;
import archiver.server.GuiServer;
import archiver.server.Hsql;

import com.lowagie.text.Anchor;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.html.HtmlWriter;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Export verschiedener Bereiche (PDF, HTML, CSV, gesamte DB).
 */
public class Export implements Constants {

    /**
     * Erstellt ein PDF.
     * 
     * @param savePath Speicherort der Datei
     * @param data Daten für Tabelle
     * @param needle Evt. Suchkriterium (zur Anzeige des Suchkriteriums im PDF)
     */
    public static void createPdf(String savePath, ArrayList data, String needle) {
        // An A4 page with left, right, top and bottom margins of 30, 20, 30 and 30 points.
        Document document = new Document(PageSize.A4, 30, 20, 30, 30);

        try {
            // The writer must be attached before open() so that the document has an output target.
            PdfWriter.getInstance(document, new FileOutputStream(savePath));

            document.open();

            // Logo
            Image jpg = Image.getInstance("./img/anime_logo_white.jpg");
            // iText measures from the bottom-left corner, so y = 730 on an A4 page (about 842
            // points high) puts the logo near the top-left.
            jpg.setAbsolutePosition(30, 730);
            document.add(jpg);

            /* Fonts bauen */
            Font smallBold = FontFactory.getFont("Helvetica", 8, Font.BOLD,
                    Color.BLACK);
            Font smallNormal = FontFactory.getFont("Helvetica", 8, Font.NORMAL,
                    Color.BLACK);
            Font h2 = FontFactory.getFont("Helvetica", 16, Font.BOLD, Color.BLACK);

            /* Anfang Header */
            PdfPTable headTable = new PdfPTable(2);
            // The header spans the full width between the margins.
            headTable.setWidthPercentage(100);

            // A zero-sized rectangle with all four border widths set to 0.
            // cloneNonPositionParameters copies these border settings onto each header cell, and
            // together with the white border colour the header prints without visible lines.
            Rectangle border;
            border = new Rectangle(0, 0);
            border.setBorderWidthLeft(0);
            border.setBorderWidthBottom(0);
            border.setBorderWidthRight(0);
            border.setBorderWidthTop(0);

            PdfPCell emptyCell = new PdfPCell();
            emptyCell.setBorderColor(new Color(255, 255, 255));
            emptyCell.cloneNonPositionParameters(border);

            Paragraph p1 = new Paragraph(TITLE, h2);
            PdfPCell cell1 = new PdfPCell(p1);
            cell1.setBorderColor(new Color(255, 255, 255));
            cell1.cloneNonPositionParameters(border);

            // Each header row pairs an empty left cell with text on the right, so the title, site
            // line and keyword all sit in the right half.
            headTable.addCell(emptyCell);
            headTable.addCell(cell1);

            Paragraph p2 = new Paragraph(URL, smallBold);
            PdfPCell cell2 = new PdfPCell(p2);
            cell2.setBorderColor(new Color(255, 255, 255));
            cell2.cloneNonPositionParameters(border);

            headTable.addCell(emptyCell);
            headTable.addCell(cell2);

            // The keyword row appears only for a non-empty search term and shows it upper-cased in
            // quotes, e.g. jazz prints as KEYWORD: "JAZZ".
            if (needle.length() > 0) {
                Paragraph p3 = new Paragraph("KEYWORD: \"" + needle.toUpperCase()
                        + "\"", smallBold);
                PdfPCell cell3 = new PdfPCell(p3);
                cell3.setBorderColor(new Color(255, 255, 255));
                cell3.cloneNonPositionParameters(border);

                headTable.addCell(emptyCell);
                headTable.addCell(cell3);
            }

            document.add(headTable);
            /* Ende Header */

            document.add(new Paragraph("\n\n\n"));

            /* Tabelle aufbauen */
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);

            /* Kolonnentitel */
            PdfPCell[] pHead = new PdfPCell[6];
            pHead[0] = new PdfPCell(new Paragraph("#", smallBold));
            pHead[1] = new PdfPCell(new Paragraph("File", smallBold));
            pHead[2] = new PdfPCell(new Paragraph("Disc", smallBold));
            pHead[3] = new PdfPCell(new Paragraph("Archive", smallBold));
            pHead[4] = new PdfPCell(new Paragraph("Size (KB)", smallBold));
            pHead[5] = new PdfPCell(new Paragraph("Comment", smallBold));

            /* (0) und (4) hat rechtsbündige Zahlen */
            pHead[0].setHorizontalAlignment(Element.ALIGN_RIGHT);
            pHead[4].setHorizontalAlignment(Element.ALIGN_RIGHT);

            for (int i = 0; i < pHead.length; i++) {
                // The column titles get a grey background, which sets them apart from the data
                // rows.
                pHead[i].setBackgroundColor(new Color(192, 192, 192));

                table.addCell(pHead[i]);
            }

            /* Bau Tabelleninhalt */
            for (int i = 0; i < data.size(); i++) {
                // Zeile in das PDF aufnehmen?
                boolean doIt = false;

                String[] line = (String[]) data.get(i);

                /* Prüfen ob Archiv im Drop Down ausgewählt wurde */
                if (Gui.whereclause.length() > 1) {
                    if (!Gui.whereclause.equals(ALLARCHIVES)) {
                        if (line[5].equals(Gui.whereclause)) {
                            doIt = true;
                        }
                    } else
                        doIt = true;
                } else
                    doIt = true;

                if (doIt) {
                    // The number is the row's position in data, not the count of printed rows, so
                    // if only the 2nd and 5th rows match they are labelled 2 and 5.
                    String count = (new Integer(i + 1)).toString();

                    //Grösse muss in KB und lesbarer Form angezeigt werden.
                    String stringSize = GuiServer.byte2kilobyte(line[1]);

                    PdfPCell[] p = new PdfPCell[6];
                    p[0] = new PdfPCell(new Paragraph(count, smallNormal));
                    p[1] = new PdfPCell(new Paragraph(line[3], smallNormal));
                    p[2] = new PdfPCell(new Paragraph(line[4], smallNormal));
                    p[3] = new PdfPCell(new Paragraph(line[5], smallNormal));
                    p[4] = new PdfPCell(new Paragraph(stringSize, smallNormal));
                    p[5] = new PdfPCell(new Paragraph(line[11], smallNormal));

                    /* (0) und (4) hat rechtsbündige Zahlen */
                    p[0].setHorizontalAlignment(Element.ALIGN_RIGHT);
                    p[4].setHorizontalAlignment(Element.ALIGN_RIGHT);

                    for (int j = 0; j < p.length; j++)
                        table.addCell(p[j]);
                }
            }

            /* Tabellenspalten-Breite */
            float[] widths = { 0.1f, 1.5f, 0.25f, 0.25f, 0.3f, 0.4f };
            // The widths are relative: they add up to 2.8, so the file column gets 1.5/2.8 ≈ 54%
            // of the table and the # column about 3.6%.
            table.setWidths(widths);

            document.add(table);

        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }
        // Also runs after either catch, so the file is closed even when building stopped part way.
        document.close();
    }

    /**
     * Erstellt eine HTML-Datei.
     * 
     * @param htmlFile Speicherort der Datei
     * @param data Daten für Tabelle
     * @param needle Evt. Suchkriterium (zur Anzeige des Suchkriteriums)
     */
    public static void createHtml(String htmlFile, ArrayList data, String needle) {

        // margins
        Document document = new Document(PageSize.A4, 30, 20, 30, 30);

        try {
            /* Header Infos setzen */
            HtmlWriter.getInstance(document, new FileOutputStream(htmlFile));
            document.addTitle(TITLE);
            document.addAuthor("by Sam Sample");
            document.addCreator("Created with Discus DVD/CD Archiver");
            document.addCreator("http://sourceforge.net/projects/discarchiver/");
            document.open();

            /* Fonts bauen */
            Font smallBold = FontFactory.getFont("Helvetica", 8, Font.BOLD,
                    Color.BLACK);
            Font smallNormal = FontFactory.getFont("Helvetica", 8, Font.NORMAL,
                    Color.BLACK);
            Font h2 = FontFactory.getFont("Helvetica", 16, Font.BOLD, Color.BLACK);

            /* Anfang Header */
            Paragraph p1 = new Paragraph(TITLE, h2);
            Paragraph p2 = new Paragraph("", smallBold);
            // The anchor's text and target are the same address. It is also named top, so it
            // serves as a jump target at the head of the page.
            Anchor anchor1 = new Anchor("http://www.discarchiver.example", smallBold);

            anchor1.setReference("http://www.discarchiver.example");
            anchor1.setName("top");
            p2.add(anchor1);

            document.add(p1);
            document.add(p2);

            if (needle.length() > 0) {
                document.add(new Paragraph("\n"));
                Paragraph p3 = new Paragraph("KEYWORD: \""
                        + needle.toUpperCase() + "\"", smallBold);
                document.add(p3);
            }

            /* Ende Header */

            document.add(new Paragraph("\n"));

            /* Tabelle aufbauen */
            Table datatable = new Table(6);
            // Width is a percentage of the page width. The inner spacing of 2 pads the cells, and
            // spacing 0 leaves no gaps between them.
            datatable.setWidth(100);

            datatable.cellpadding();
            datatable.setSpaceInsideCell(2);
            datatable.setSpaceBetweenCells(0);

            /* Kolonnentitel */
            Cell[] pHead = new Cell[6];
            pHead[0] = new Cell(new Paragraph("#", smallBold));
            pHead[1] = new Cell(new Paragraph("File", smallBold));
            pHead[2] = new Cell(new Paragraph("Disc", smallBold));
            pHead[3] = new Cell(new Paragraph("Archive", smallBold));
            pHead[4] = new Cell(new Paragraph("Size (KB)", smallBold));
            pHead[5] = new Cell(new Paragraph("Comment", smallBold));

            /* (0) und (4) hat rechtsbündige Zahlen */
            pHead[0].setHorizontalAlignment(Element.ALIGN_RIGHT);
            pHead[4].setHorizontalAlignment(Element.ALIGN_RIGHT);

            for (int i = 0; i < pHead.length; i++) {
                pHead[i].setBackgroundColor(new Color(192, 192, 192));

                datatable.addCell(pHead[i]);
            }

            /* Bau Tabelleninhalt */
            for (int i = 0; i < data.size(); i++) {
                String[] line = (String[]) data.get(i);

                String count = (new Integer(i + 1)).toString();

                //Grösse muss in KB und lesbarer Form angezeigt werden.
                String stringSize = GuiServer.byte2kilobyte(line[1]);

                Cell[] p = new Cell[6];
                p[0] = new Cell(new Paragraph(count, smallNormal));
                p[1] = new Cell(new Paragraph(line[3], smallNormal));
                p[2] = new Cell(new Paragraph(line[4], smallNormal));
                p[3] = new Cell(new Paragraph(line[5], smallNormal));
                p[4] = new Cell(new Paragraph(stringSize, smallNormal));
                p[5] = new Cell(new Paragraph(line[11], smallNormal));

                /* (0) und (4) hat rechtsbündige Zahlen */
                p[0].setHorizontalAlignment(Element.ALIGN_RIGHT);
                p[4].setHorizontalAlignment(Element.ALIGN_RIGHT);

                for (int j = 0; j < p.length; j++)
                    datatable.addCell(p[j]);
            }

            /* Tabellenspalten-Breite */
            float[] widths = { 0.1f, 1.5f, 0.25f, 0.25f, 0.3f, 0.4f };
            // Same relative proportions as the PDF table, so the file column takes about 54% of
            // the width.
            datatable.setWidths(widths);

            document.add(datatable);
        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }
        // Reached after either catch as well, so the HTML file is closed whatever happened above.
        document.close();
    }

    /**
     * Erstellt ein CSV.
     * 
     */
    public static void createCsv(String savePath, ArrayList data)
            throws IOException {
        // The second argument false means an existing file is overwritten, not appended to.
        FileOutputStream fos = new FileOutputStream(savePath, false);
        PrintWriter fout = new PrintWriter(fos);

        /* Kopfzeile */
        fout.write("Counter,");
        fout.write("File Name,");
        fout.write("Disc Name,");
        fout.write("Archive Name,");
        fout.write("File Size\n");

        for (int i = 0; i < data.size(); i++) {
            String[] line = (String[]) data.get(i);

            String count = (new Integer(i + 1)).toString();

            //Grösse muss in KB und lesbarer Form angezeigt werden.
            String stringSize = GuiServer.byte2kilobyte(line[1]);

            fout.write(count + ",");
            // Only the three name columns go through csvField; the counter and the size text are
            // written as they are.
            fout.write(csvField(line[3]) + ",");
            fout.write(csvField(line[4]) + ",");
            fout.write(csvField(line[5]) + ",");
            fout.write(stringSize + "\n");
        }

        // Closing first means a failure while flushing on close is also counted by checkError,
        // which turns a full disk into the IOException below.
        fout.close();
        // PrintWriter keeps write errors to itself, so they are passed on here.
        if (fout.checkError()) {
            throw new IOException("I/O-Error while saving!");
        }
    }

    /**
     * A CSV field holding a comma, quote or line break is quoted, with its quotes doubled.
     */
    private static String csvField(String value) {
        // A value is quoted only if it holds a comma, double quote, LF or CR. For example, Best
        // of, Vol. 1 becomes "Best of, Vol. 1" and 12" Mix becomes "12"" Mix".
        if (value.indexOf(',') == -1 && value.indexOf('"') == -1 && value.indexOf('\n') == -1
                && value.indexOf('\r') == -1) {
            return value;
        }
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /**
     * Diese Methode dient dem Exportieren der gesamten DB. Es werden alle
     * Daten geholt, serialisiert in eine temporäre Datei geschrieben und diese
     * anschliessend als ZIP gespeichert.
     */
    public static boolean exportDb(String savePath) throws IOException {
        boolean success = false;

        // Reads every row and column of the table through Hsql.selectQuery.
        String query = "SELECT * FROM enaturearchive";

        ArrayList al = Hsql.selectQuery(query);

        ObjectOutputStream fout = null;

        /* Hier wird die Stream geöffnet */
        try {
            // The temporary file lives in the working directory and overwrites any earlier file of
            // that name.
            fout = new ObjectOutputStream(new FileOutputStream("enatureDB.ena"));

            for (int j = 0; j < al.size(); j++) {
                // Each row needs at least 11 columns. Indices 1 to 10 go out as one 10-element
                // String[], leaving out index 0 and everything from 11 on. Import.importDb reads
                // these arrays back with readObject until end of stream and hands each one to
                // Hsql.insert.
                String[] values = (String[]) al.get(j);

                /* Kommentar wird nicht mitexportiert! */
                fout.writeObject(new String[] { values[1], values[2], values[3],
                        values[4], values[5], values[6], values[7], values[8],
                        values[9], values[10], });
            }

        } catch (IOException ex) {
            // The finally block still closes the stream, the caller sees only this generic
            // message, and no ZIP is created.
            throw new IOException("I/O-Error while saving!");
        } finally {
            if (fout != null) {
                fout.close();
            }
        }

        /*
         * Nun wird diese Datei noch zu einem ZIP gemacht. Zum Lesen muss dann
         * ein Zwischenschritt gemacht werden.
         */
        int len;
        // Copies the temporary file in 1 KB chunks into one ZIP entry of the same name. importDb
        // unpacks such a file by reading only its first entry.
        byte[] buf = new byte[1024];
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(savePath));
        FileInputStream in = new FileInputStream("enatureDB.ena");

        out.putNextEntry(new ZipEntry("enatureDB.ena"));

        // Transfer bytes from the file to zip
        while ((len = in.read(buf)) > 0)
            out.write(buf, 0, len);

        //complete the entry
        out.closeEntry();
        in.close();
        // Every path that reaches this line returns true; any earlier failure leaves the method by
        // throwing instead.
        success = true;

        // Die temporäre enatureDB.ena Datei wird gelöscht.
        File tempFile = new File("enatureDB.ena");
        // A failed delete only prints a message, and the export still counts as done.
        if (!tempFile.delete()) {
            System.err.println("Could not delete temporary file!");
        }

        /* Export Operation ist geschlossen */
        out.close();

        return success;
    }

    public static void main(String[] args) {}
}
