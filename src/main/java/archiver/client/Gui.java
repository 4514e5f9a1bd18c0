/*
 * Builds the archiver's main window on an SWT composite: a menu bar, a left column with add
 * buttons, an archive-and-disc tree and disc options, and a centre column with a search row,
 * file-type radios, the result table and the export and clear buttons. The constructor runs
 * initialize, which creates the database when its file is missing and lays out every widget, then
 * createMenuBar. The search, duplicate, rating, comment and delete handlers store the list they
 * get from Hsql in the static currentResult. The type radios derive currentDisplay from it, and
 * the exports write currentDisplay.
 */
package archiver.client;

import archiver.server.GuiServer;
import archiver.server.Hsql;
import archiver.server.Search;
import archiver.treeviewer.Disc;
import archiver.treeviewer.DiscArchive;
import archiver.treeviewer.FileTreeContentProvider;
import archiver.treeviewer.FileTreeLabelProvider;
import archiver.treeviewer.FileTreeSelectionListener;
import archiver.utilities.Constants;
import archiver.utilities.Export;
import archiver.utilities.Icons;
import archiver.utilities.Import;

import com.cloudgarden.resource.SWTResourceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Gui ist die Hauptklasse, in der sich Frames,
 * Panels, Composites, Buttons, Labels uvm. befinden.
 */
public class Gui extends org.eclipse.swt.widgets.Composite implements Constants
{

	//Sortierrichtungen der Spalten
	private boolean filesortUp = false;	//Richtung Spalte1: File
	/**
	 * Each flag holds the direction the next click on its header will use: false sorts ascending
	 * and true descending. sortColumn returns the flipped value, which is stored back, so the
	 * first click on any header sorts ascending and the next one reverses it.
	 */
	private boolean discsortUp = false;		//Richtung Spalte2: Disc
	private boolean archivesortUp = false;	//Richtung Spalte3: Archive
	private boolean sizesortUp = false;	//Richtung Spalte4: Filesize
	private boolean typesortUp = false;	//Richtung Spalte5: Type
	private boolean subdirsortUp = false;	//Richtung Spalte6: Subdirs
	private boolean datesortUp = false;	//Richtung Spalte7: Date
	private boolean ratingsortUp = false;	//Richtung Spalte8: Rating
	private boolean commentsortUp = false;	//Richtung Spalte9: Comment

	private Button newDiscButton = null;
	private Button searchButton = null;
	
	/**
	 * Holds the archive chosen in the search combo. It starts as ALLARCHIVES, which is also the
	 * combo's first entry, and this class only ever writes it.
	 */
	public static String whereclause = ALLARCHIVES;
	/**
	 * Set to "file" by each title search; this class never reads it.
	 */
	public static String globalOrder = "";
	/**
	 * The trimmed text of the last search, handed together with the displayed rows to the PDF and
	 * HTML exports.
	 */
	public static String globalNeedle = "";	



	/**
	 * currentResult is the last search result or refreshed list, and the base for the type
	 * filters. currentDisplay is what the table shows and what the exports write. Both are an
	 * empty list when the window starts.
	 */
	public static ArrayList currentResult;
	/**
	 * initialize makes both fields point at one list, and every search, duplicate search or reload
	 * again assigns one list to both. A change made through one field is therefore seen through
	 * the other, until a type radio stores its own result in currentDisplay.
	 */
	public static ArrayList currentDisplay;

	/**
	 * Archive and disc that the rename and delete actions work on. This class reads them but never
	 * assigns them, so they start as null.
	 */
	public static String currentDisc = null;
	public static String currentArchive = null;
	
	/**
	 * Shows the archive-to-disc tree built by initModel, with a FileTreeSelectionListener watching
	 * its selection.
	 */
	public static TreeViewer treeViewer;

	public static Button buttonAll;
	private Button buttonDocuments;
	private Button buttonVideo;
	private Button buttonAudio;
	
	/**
	 * Static so that the static enableOptionButtons can switch them together with the matching
	 * menu items; both buttons start disabled.
	 */
	private static Button renameDiscButton;
	private static Button deleteDiscButton;

	private static MenuItem renameDiscMenuItem;
	private static MenuItem deleteDiscMenuItem;

	private Composite searchComposite;
	private Composite filterComposite;

	private Group addGroup;
	private Group optionGroup;

	private Group archiveGroup;

	private Group searchGroup;

	/**
	 * Read-only list holding ALLARCHIVES followed by every distinct archive name found at startup;
	 * choosing an entry copies its text into whereclause.
	 */
	public static Combo inArchive;

	private Label labelVersion;

	private Composite mitteUnten;
	private Composite mitte;
	private Composite links;
	/**
	 * Holds twelve columns, the first three of zero width; createTable sets their order, which the
	 * sorting, id and comment code depend on.
	 */
	public static Table table = null;
	
	
	/**
	 * Disabled until Add New CD/DVD returns a non-empty directory; after that it adds lastDir
	 * again without opening a dialog.
	 */
	private Button quickAddButton;
	
	/**
	 * Static so that enableExportButtons can reach them. They and the three export menu items
	 * start disabled and are always switched together.
	 */
	private static Button buttonExportCsv;
	private static Button buttonExportPdf;
	private static Button buttonExportHtml;

	private Button buttonImages;
	
	private static MenuItem toPdf;
	private static MenuItem toHtml;
	private static MenuItem toCsv;

	/**
	 * Column order in the table: 0 ID, 1 unmodified size, 2 unmodified rating (these three
	 * zero-width and fixed), 3 File, 4 Disc, 5 Archive, 6 Size, 7 Type, 8 Subdir, 9 Date, 10 My
	 * Rating, 11 Comment. The sort listeners and sortColumn rely on these indices.
	 */
	TableColumn column0a;
	TableColumn column0b;
	TableColumn column0c;
	TableColumn column1;
	TableColumn column2;
	TableColumn column3;
	TableColumn column4;
	TableColumn column5;
	TableColumn column6;
	TableColumn column7;
	TableColumn column8;
	TableColumn column9;

	private Label imageLeft;
	private Text suchFeld;

	/**
	 * Reset to false by clearMainTable; this class sets it nowhere else.
	 */
	public static boolean tableFull = false;
	
	/**
	 * Id of the row under the last mouse press in the table, parsed from its hidden column 0, or 0
	 * when the press hit no row. The comment dialog opens only when it is not 0.
	 */
	public Integer id;
	/**
	 * Column 0 texts of the rows selected at the last mouse press; the rating, comment and delete
	 * actions apply to each of them in turn.
	 */
	public String[] ids;
	/**
	 * Comment text of the row under the last press, offered as the starting text of the comment
	 * dialog.
	 */
	public String currentComment;
	/**
	 * Query that the rating, comment and delete actions run again to reload the list after a
	 * change; this class reads it but never assigns it.
	 */
	public static String currentQuery;
	
	/**
	 * Last directory chosen through either Add New action; Quick Add adds it again.
	 */
	public static String lastDir;
	
	Hsql db = null;
	
	public static Image starIcon;
	public static Image starIcon1;
	public static Image starIcon2;
	public static Image starIcon3;
	public static Image starIcon4;
	public static Image starIcon5;
	
	MenuItem commentMenuItem;
	MenuItem deleteEntriesMenuItem;
	MenuItem myRating;
	
	/**
	 * Built from the shell in the constructor before initialize runs; the type radios use it to
	 * load their filter files, and the About menu uses it to show those filters.
	 */
	final GuiServer gs;

	/**
	 * Order matters here: initialize creates the table and the export and option buttons, and
	 * createMenuBar afterwards fills the static export and disc menu items. enableExportButtons
	 * and enableOptionButtons touch both groups, so they work only after the constructor has
	 * finished.
	 */
	public Gui(Composite parent, int style)
	{
		super(parent, style);
		// Registers this composite with the resource manager that supplies the fonts and colours
		// used in initialize.
		SWTResourceManager.registerResourceUser(this);
		gs = new GuiServer(getShell());
		initialize();
		createMenuBar(parent);
	}
	
	/*
	 * Hauptmenü für Ein-, Ausgabe und über das Programm.
	 * 
	 * Bearbeiten: - Hinzufügen des Verzeichnisbaums einer CD/DVD
	 * 			   - Umbenennen eines CD/DVD-Eintrags des Verzeichnisbaums
	 * 			   - Löschen eines CD/DVD-Eintrags aus der Datenbank
	 * 			   - Suchen von Duplikaten innerhalb der Datenbank
	 */
	protected void createMenuBar(Composite parent) {
		
		//Hauptmenü
		Menu menuBar = new Menu(parent.getShell(), SWT.BAR);

		// Three cascades on the bar, each with its own drop-down; the Export and CD/DVD entries
		// add a second level of drop-downs below File and Edit.
		MenuItem fileItem = new MenuItem(menuBar, SWT.CASCADE);
		MenuItem editItem = new MenuItem(menuBar, SWT.CASCADE);
		MenuItem aboutItem = new MenuItem(menuBar, SWT.CASCADE);

		fileItem.setText("&File");
		editItem.setText("&Edit");
		aboutItem.setText("&About");

		//Eigentliches File menu
		Menu fileMenu = new Menu(fileItem);
		
		//Eigentliches Edit menu
		Menu editMenu = new Menu(editItem);
		
		//Eigentliches About menu
		Menu aboutMenu = new Menu(aboutItem);
		
		//Verbinden der Menus mit den Menubars
		fileItem.setMenu(fileMenu);
		editItem.setMenu(editMenu);
		aboutItem.setMenu(aboutMenu);

		//Item im FileMenu
		//Import
		MenuItem importer = new MenuItem(fileMenu, SWT.PUSH);
		importer.setText("Import/Merge\tCtrl+I");
		importer.setAccelerator(SWT.CTRL + 'I');
		// Both callbacks do the same thing: pick a .zip or .ena file and hand its path to
		// Import.importDb. A message appears only when that returns true, and the three exceptions
		// are only printed, so a failed import shows no dialog.
		importer.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				try 
				{
					if(Import.importDb(GuiServer.openDialog(getShell(), new String[] {"*.zip", "*.ena"})))
					{
						GuiServer.simpleMessageBox(getShell(), "Import of database successfully completed.");
					}
				} 
				catch (ClassNotFoundException e1) 
				{
					e1.printStackTrace();
				} 
				catch (FileNotFoundException ex) 
				{
					ex.printStackTrace();
				} 
				catch (IOException ey) 
				{
					ey.printStackTrace();
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				try
				{
					if(Import.importDb(GuiServer.openDialog(getShell(), new String[] {"*.zip", "*.ena"})))
					{
						GuiServer.simpleMessageBox(getShell(), "Import of database successfully completed.");
					}
				} 
				catch (ClassNotFoundException ex) 
				{
					ex.printStackTrace();
				} 
				catch (FileNotFoundException ey) 
				{
					ey.printStackTrace();
				}
				catch (IOException ez) 
				{
					ez.printStackTrace();
				}
			}
		});
		
		// Export submenu: three items that write the currently displayed rows and one that exports
		// the whole database.
		Menu exportMenu = new Menu(getShell(), SWT.DROP_DOWN);
		MenuItem exportItem = new MenuItem(fileMenu, SWT.CASCADE);
		exportItem.setText("Export...");
		exportItem.setImage(Icons.getImageRegistry().get("save"));
		exportItem.setMenu(exportMenu);
		
		// Starts disabled like the export buttons below the table; enableExportButtons switches
		// all six controls together.
		toPdf = new MenuItem(exportMenu, SWT.PUSH);
		toPdf.setText("Display to PDF2\tCtrl+P");
		toPdf.setAccelerator(SWT.CTRL + 'P');
		toPdf.setEnabled(false);
		toPdf.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// Nothing is written when the display list is empty; otherwise the chosen path,
				// the displayed rows and the last search text go to Export.createPdf. The HTML
				// item follows the same steps with an html save dialog.
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "pdf");
					Export.createPdf(fileNameAndPath, currentDisplay, globalNeedle );
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "pdf");
					Export.createPdf(fileNameAndPath, currentDisplay, globalNeedle );
				}
			}
		});
		
		toHtml = new MenuItem(exportMenu, SWT.PUSH);
		toHtml.setText("Display to HTML\tCtrl+H");
		toHtml.setAccelerator(SWT.CTRL + 'H');
		toHtml.setEnabled(false);
		toHtml.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "html");
					Export.createHtml(fileNameAndPath, currentDisplay, globalNeedle );
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "html");
					Export.createHtml(fileNameAndPath, currentDisplay, globalNeedle );
				}
			}
		});

		toCsv = new MenuItem(exportMenu, SWT.PUSH);
		toCsv.setText("Display to CSV\tCtrl+K");
		toCsv.setAccelerator(SWT.CTRL + 'K');
		toCsv.setEnabled(false);
		toCsv.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// The CSV export gets no search text, and an IOException from it is only printed.
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "csv");
					try {
						Export.createCsv(fileNameAndPath, currentDisplay);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "csv");
					try {
						Export.createCsv(fileNameAndPath, currentDisplay);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		//Export Gesamt DB
		MenuItem exportDb = new MenuItem(exportMenu, SWT.PUSH);
		exportDb.setText("Export Database\tCtrl+S");
		exportDb.setAccelerator(SWT.CTRL + 'S');
		exportDb.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// Exports the whole database to the chosen zip path whatever the table shows; the
				// success message appears only when Export.exportDb returns true.
				String fileNameAndPath = GuiServer.saveDialog(getShell(), "zip");
				try 
				{
					if(Export.exportDb(fileNameAndPath))
					{
						GuiServer.simpleMessageBox(getShell(), "Export of database successfully completed.");
					}
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					String fileNameAndPath = GuiServer.saveDialog(getShell(), "csv");
					try {
						Export.createCsv(fileNameAndPath, currentDisplay);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		
		//Beenden
		MenuItem quit = new MenuItem(fileMenu, SWT.PUSH);
		quit.setText("Quit");
		quit.setImage(Icons.getImageRegistry().get("quit"));
		quit.addSelectionListener(new SelectionListener() {

			//Hier wird das Programm beendet
			public void widgetSelected(SelectionEvent event) 
			{
				// Writes every change into the database files, then ends the JVM with exit status -1.
				Main.shutdownDatabase();
				System.exit(-1);
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				Main.shutdownDatabase();
				System.exit(-1);
			}
		});
		
		// CD/DVD submenu: Add New is always enabled, while Rename and Delete start disabled and
		// are switched by enableOptionButtons together with the matching buttons in the left
		// column.
		Menu discMenu = new Menu(getShell(), SWT.DROP_DOWN);
		MenuItem cdDvdItem = new MenuItem(editMenu, SWT.CASCADE);
		cdDvdItem.setText("CD/DVD...");
		cdDvdItem.setMenu(discMenu);

		MenuItem newDisc = new MenuItem(discMenu, SWT.PUSH);
		newDisc.setText("Add New\tCtrl+M");
		newDisc.setAccelerator(SWT.CTRL + 'M');
		newDisc.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// The chosen directory is kept in lastDir, which Quick Add reuses. Only a
				// non-empty path is processed; it is added as the Add New button does.
				lastDir = GuiServer.selectDirectory(getShell(), "Select the directory you wish to add to your library:");
				if(lastDir.length()>0)
				{
					GuiServer.addDisc( lastDir, getShell() );
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				lastDir = GuiServer.selectDirectory(getShell(), "Select the directory you wish to add to your library:");
				if(lastDir.length()>0)
				{
					GuiServer.addDisc( lastDir, getShell() );
				}
			}
		});
		
		renameDiscMenuItem = new MenuItem(discMenu, SWT.PUSH);
		renameDiscMenuItem.setText("Rename Selected\tCtrl+R");
		renameDiscMenuItem.setAccelerator(SWT.CTRL + 'R');
		renameDiscMenuItem.setEnabled(false);
		renameDiscMenuItem.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// Acts on whatever currentArchive and currentDisc hold at the moment of the click.
				GuiServer.renameSelectedDisc(currentArchive, currentDisc, getShell());
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				GuiServer.renameSelectedDisc(currentArchive, currentDisc, getShell());
			}
		});
		
		deleteDiscMenuItem = new MenuItem(discMenu, SWT.PUSH);
		deleteDiscMenuItem.setText("Delete Selected\tCtrl+D");
		deleteDiscMenuItem.setAccelerator(SWT.CTRL + 'D');
		deleteDiscMenuItem.setEnabled(false);
		deleteDiscMenuItem.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				GuiServer.deleteSelectedDisc(currentArchive, currentDisc, getShell());
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				GuiServer.deleteSelectedDisc(currentArchive, currentDisc, getShell());
			}
		});
		
		MenuItem findDupes = new MenuItem(editMenu, SWT.PUSH);
		findDupes.setText("Search for Duplicates");
		findDupes.setImage(Icons.getImageRegistry().get("search"));
		findDupes.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// The warning says the scan may take minutes; only OK runs it, and Cancel leaves
				// the lists untouched.
				MessageBox warning = new MessageBox(getShell(), SWT.OK | SWT.CANCEL);
				warning.setText("Warning");
				warning.setMessage("Depending on the amount of files in the database, this command can take up to several minutes to finish.");
				int returnVal = warning.open();
				if(returnVal == SWT.OK)
				{
					// The duplicates replace both currentResult and currentDisplay, so a type
					// radio chosen afterwards filters the duplicates.
					currentResult = Hsql.fillMainTableWithoutFilter( Hsql.findDupes() );
					currentDisplay = currentResult;
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				MessageBox warning = new MessageBox(getShell(), SWT.OK | SWT.CANCEL);
				warning.setText("Warning");
				warning.setMessage("Depending on the amount of files in the database, this command can take up to several minutes to finish.");
				int returnVal = warning.open();
				if(returnVal == SWT.OK)
				{
					currentResult = Hsql.fillMainTableWithoutFilter( Hsql.findDupes() );
					currentDisplay = currentResult;
				}
			}
		});
		

		MenuItem fileFilter = new MenuItem(aboutMenu, SWT.PUSH);
		fileFilter.setText("View file type filters");
		fileFilter.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				// Shows the file type filter lists through the GuiServer instance.
				gs.showFileFilters(getShell());
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				gs.showFileFilters(getShell());
			}
		});

		MenuItem whatsThis = new MenuItem(aboutMenu, SWT.PUSH);
		whatsThis.setText("What's this?");
		whatsThis.setImage(Icons.getImageRegistry().get("question"));
		whatsThis.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				GuiServer.whatisProgram(getShell());
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				GuiServer.whatisProgram(getShell());
			}
		});

		MenuItem aboutThis = new MenuItem(aboutMenu, SWT.PUSH);
		aboutThis.setText("About E-Nature CD/DVD Archiver");
		aboutThis.setImage(Icons.getImageRegistry().get("exclamation"));
		aboutThis.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) 
			{
				GuiServer.aboutProgram(getShell());
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				GuiServer.aboutProgram(getShell());
			}
		});

		// The bar is attached to the shell only after every item and submenu exists.
		getShell().setMenuBar(menuBar);
	}
	
	
	/**
	 * Erzeugt die Table, die die Liste mit den Suchergebnissen enthält.
	 */	
	private void createTable() 
	{
		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(45, 45, true));
		layout.addColumnData(new ColumnWeightData(10, 10, true));
		layout.addColumnData(new ColumnWeightData(12, 10, true));
		layout.addColumnData(new ColumnWeightData(30, 30, true));

		//Ausgeblendete Spalten (Breite 0): ID, unformatierte Dateigröße
		//und unformatierte Bewertung.
		column0a = new TableColumn(table, SWT.CENTER);
		column0a.setAlignment(SWT.LEFT);
		column0a.setResizable(false);
		column0a.setText("ID");
		column0a.setWidth(0);

		column0b = new TableColumn(table, SWT.CENTER);
		column0b.setAlignment(SWT.LEFT);
		column0b.setResizable(false);
		column0b.setText("Filesize unmodified");
		column0b.setWidth(0);

		column0c = new TableColumn(table, SWT.CENTER);
		column0c.setAlignment(SWT.LEFT);
		column0c.setResizable(false);
		column0c.setText("Rating unmodified");
		column0c.setWidth(0);

		column1 = new TableColumn(table, SWT.CENTER);
		column1.setAlignment(SWT.LEFT);
		column1.setText("File");
		column1.setWidth(220);
		// Each header click reads the rows in their current order, sorts them by that header's
		// column index and stores the returned direction for the next click.
		column1.addListener(SWT.Selection, new Listener ()
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				filesortUp = sortColumn(filesortUp, items, collator, 3);			
			}
		});

		column2 = new TableColumn(table, SWT.CENTER);
		column2.setAlignment(SWT.LEFT);
		column2.setText("Disc");
		column2.setWidth(65);
		column2.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				discsortUp = sortColumn(discsortUp, items, collator, 4);
			}
		});

		column3 = new TableColumn(table, SWT.CENTER);
		column3.setAlignment(SWT.LEFT);
		column3.setText("Archive");
		column3.setWidth(65);
		column3.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				archivesortUp = sortColumn(archivesortUp, items, collator, 5);
			}
		});

		column4 = new TableColumn(table, SWT.RIGHT);
		column4.setAlignment(SWT.RIGHT);
		column4.setText("Size");
		column4.setWidth(70);
		column4.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				// The Size header sorts by hidden column 1, the size left-padded with zeroes so that
				// it sorts as text, not by the shown text in column 6.
				sizesortUp = sortColumn(sizesortUp, items, collator, 1);
			}
		});

		column5 = new TableColumn(table, SWT.CENTER);
		column5.setAlignment(SWT.LEFT);
		column5.setText("Type");
		column5.setWidth(65);
		column5.addListener(SWT.Selection, new Listener ()
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				typesortUp = sortColumn(typesortUp, items, collator, 7);
			}
		});

		column6 = new TableColumn(table, SWT.RIGHT);
		column6.setAlignment(SWT.LEFT);
		column6.setText("Subdir");
		column6.setWidth(80);
		column6.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				subdirsortUp = sortColumn(subdirsortUp, items, collator, 8);
			}
		});

		column7 = new TableColumn(table, SWT.RIGHT);
		column7.setAlignment(SWT.LEFT);
		column7.setText("Date");
		column7.setWidth(135);
		column7.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				// Dates are compared as text by the collator, so the order follows the text form
				// held in column 9.
				datesortUp = sortColumn(datesortUp, items, collator, 9);
			}
		});

		column8 = new TableColumn(table, SWT.LEFT);
		column8.setText("My Rating");
		column8.setWidth(55);
		column8.addListener(SWT.Selection, new Listener() 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				// My Rating sorts by hidden column 2, not by the shown column 10.
				ratingsortUp = sortColumn(ratingsortUp, items, collator, 2);
			}
		});
		
		column9 = new TableColumn(table, SWT.RIGHT);
		column9.setAlignment(SWT.LEFT);
		column9.setText("Comment");
		column9.setWidth(115);
		column9.addListener (SWT.Selection, new Listener () 
		{
			public void handleEvent(Event e)
			{
				TableItem[] items = table.getItems();
				Collator collator = Collator.getInstance(Locale.getDefault());
				// Comment sorts by column 11, the last of the twelve.
				commentsortUp = sortColumn(commentsortUp, items, collator, 11);
			}
		});
		// Leaves the new table empty with tableFull false.
		clearMainTable();
	}

	
	/**
	 * Hier werden mit Hilfe des Algorithmus insertion sort alle
	 * Einträge sortiert.
	 * @param direction true sortiert absteigend, false aufsteigend
	 * @param items die Zeilen der Tabelle
	 * @param collator Vergleich der Texte
	 * @param column Index der Spalte, nach der sortiert wird
	 * @return die Richtung für die nächste Sortierung
	 */
	private boolean sortColumn(boolean direction, TableItem[] items, Collator collator, int column) 
	{
		// Sorts by moving rows: each row i, from the second on, is compared with the rows above
		// it, and at the first row j it should precede it is rebuilt at index j. True sorts
		// descending (a greater value moves up), false ascending. Example, ascending on b, a, c: a
		// precedes b and moves to index 0, giving a, b, c; c precedes neither and stays. A row can
		// be compared with all rows above it, so n rows take on the order of n squared
		// comparisons.
		if(direction)
		{
			for (int i = 1; i < items.length; i++) 
			{
				String value1 = items[i].getText(column);
				for (int j = 0; j < i; j++) 
				{
					String value2 = items[j].getText(column);
					if (collator.compare(value1, value2) > 0) 
					{
						// Only the twelve column texts survive the move: the row is disposed and a
						// fresh item at index j gets these texts, so a check mark, image or data
						// set on the old item is not carried over.
						String[] values = { 
									items[i].getText(0), 
									items[i].getText(1), 
									items[i].getText(2), 
									items[i].getText(3), 
									items[i].getText(4), 
									items[i].getText(5), 
									items[i].getText(6), 
									items[i].getText(7),
									items[i].getText(8), 
									items[i].getText(9), 
									items[i].getText(10),
									items[i].getText(11)};
						items[i].dispose();
						TableItem item = new TableItem(table, SWT.NONE, j);
						item.setText(values);
						// The array must be fetched again, because the old one still holds the
						// disposed item and the previous order; break then moves on to the next i,
						// with rows 0 to i now in order.
						items = table.getItems();
						break;
					}
				}
			}
			// Returns the opposite direction so the next click on the same header reverses the
			// order.
			return false;
		}
		else
		{
			for (int i = 1; i < items.length; i++) 
			{
				String value1 = items[i].getText(column);
				for (int j = 0; j < i; j++) 
				{
					String value2 = items[j].getText(column);
					if (collator.compare(value1, value2) < 0) 
					{
						String[] values = { 
									items[i].getText(0), 
									items[i].getText(1), 
									items[i].getText(2), 
									items[i].getText(3), 
									items[i].getText(4), 
									items[i].getText(5), 
									items[i].getText(6), 
									items[i].getText(7),
									items[i].getText(8), 
									items[i].getText(9), 
									items[i].getText(10),
									items[i].getText(11)};
						items[i].dispose();
						TableItem item = new TableItem(table, SWT.NONE, j);
						item.setText(values);
						items = table.getItems();
						break;
					}
				}
			}
			return true;
		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The database is created only when DBFILE is missing; a failure is only printed and the
		// window is still built.
		if (!fileExists(DBFILE)) {
			try {
				Hsql.createDB();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		// The table starts empty, and so does the list behind it.
		currentResult = new ArrayList();
		currentDisplay = currentResult;

		getShell().setText("E-Nature CD/DVD Archiver");
		getShell().setImage(Icons.getImageRegistry().get("icon"));

		GridLayout whiteFrame = new GridLayout();
		// Three grid columns: the left panel spans two and the centre panel takes the third.
		whiteFrame.numColumns = 3;
		GridData verticalData = new GridData();
		GridData widthData = new GridData();
		this.setLayout(whiteFrame);

		links = new Composite(this, SWT.NONE);
		GridLayout linksLayout = new GridLayout();
		links.setLayout(linksLayout);

		GridData linksLData = new GridData();
		linksLData.grabExcessVerticalSpace = true;
		linksLData.verticalAlignment = GridData.FILL;
		// The left column gets a width hint of 180 pixels and fills the full height.
		linksLData.widthHint = 180;
		linksLData.horizontalSpan = 2;
		links.setLayoutData(linksLData);
		links.setSize(180, 390);

		addGroup = new Group(links, SWT.NONE);
		GridLayout addGroupLayout = new GridLayout();
		addGroupLayout.makeColumnsEqualWidth = true;
		addGroup.setLayout(addGroupLayout);
		addGroup.setText("Add");
	
		GridData addGroupData = new GridData();
		addGroupData.horizontalAlignment = GridData.FILL;
		addGroupData.grabExcessHorizontalSpace = true;
		addGroup.setLayoutData(addGroupData);
		{
			quickAddButton = new Button(addGroup, SWT.PUSH | SWT.CENTER);
			GridData quickAddButtonLData = new GridData();
			quickAddButtonLData.horizontalAlignment = GridData.FILL;
			quickAddButtonLData.grabExcessHorizontalSpace = true;
			quickAddButtonLData.heightHint = 15;
			quickAddButton.setLayoutData(quickAddButtonLData);
			quickAddButton.setText("Quick Add");
			quickAddButton.setEnabled(false);
			quickAddButton.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
				public void mouseUp(org.eclipse.swt.events.MouseEvent evt) 
				{
					// Reuses lastDir without a new dialog; the button becomes clickable only after
					// Add New CD/DVD chose a directory.
					GuiServer.addDisc( lastDir, getShell() );
				}
			});
		}
		
		{
			newDiscButton = new Button(addGroup, SWT.NONE);
			newDiscButton.setText("Add New CD/DVD");
			GridData newDiscButtonLData = new GridData();
			newDiscButtonLData.horizontalAlignment = GridData.FILL;
			newDiscButtonLData.grabExcessHorizontalSpace = true;
			newDiscButtonLData.heightHint = 27;
			newDiscButton.setLayoutData(newDiscButtonLData);
			newDiscButton.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD, false, false));
			newDiscButton.addMouseListener(new MouseAdapter() 
			{
				public void mouseUp(MouseEvent e) 
				{
					// A non-empty choice enables Quick Add and adds the directory; an empty result
					// disables Quick Add again and adds nothing.
					lastDir = GuiServer.selectDirectory(getShell(), "Select the directory you wish to add to your library:");
					if(lastDir.length()>0)
					{
						quickAddButton.setEnabled(true);
						GuiServer.addDisc( lastDir, getShell() );
					}
					else
					{
						quickAddButton.setEnabled(false);
					}
				}
			});
		}
		{
			archiveGroup = new Group(links, SWT.NONE);
			GridLayout archiveGroupLayout = new GridLayout();
			archiveGroupLayout.makeColumnsEqualWidth = true;
			archiveGroup.setLayout(archiveGroupLayout);
			GridData archiveGroupLData = new GridData();
			archiveGroupLData.grabExcessHorizontalSpace = true;
			archiveGroupLData.horizontalAlignment = GridData.FILL;
			archiveGroupLData.grabExcessVerticalSpace = true;
			archiveGroupLData.verticalAlignment = GridData.FILL;
			archiveGroup.setLayoutData(archiveGroupLData);
			archiveGroup.setText("> Archive > Disc");
	
			GridData treeViewerLData = new GridData();
			treeViewerLData.horizontalAlignment = GridData.FILL;
			treeViewerLData.grabExcessHorizontalSpace = true;
			treeViewerLData.grabExcessVerticalSpace = true;
			treeViewerLData.verticalAlignment = GridData.FILL;
			// The selection listener and both providers are set before setInput, which then shows
			// the archives and discs returned by initModel.
			treeViewer = new TreeViewer(archiveGroup, SWT.BORDER);
			treeViewer.getControl().setLayoutData(treeViewerLData);
			((Tree) treeViewer.getControl()).setLinesVisible(true);
	
			treeViewer.addSelectionChangedListener(new FileTreeSelectionListener());
			treeViewer.setContentProvider(new FileTreeContentProvider());
	
			treeViewer.setLabelProvider(new FileTreeLabelProvider());
			treeViewer.setInput(initModel());
		}
		{
			optionGroup = new Group(links, SWT.NONE);
			GridLayout optionGroupLayout = new GridLayout();
			optionGroupLayout.makeColumnsEqualWidth = true;
			optionGroup.setLayout(optionGroupLayout);
			optionGroup.setText("Options");
	
			GridData optionGroupData = new GridData();
			optionGroupData.horizontalAlignment = GridData.FILL;
			optionGroupData.grabExcessHorizontalSpace = true;
			optionGroup.setLayoutData(optionGroupData);{
			deleteDiscButton = new Button(optionGroup, SWT.PUSH | SWT.CENTER);
			deleteDiscButton.setText("Delete selected Disc");
	
			GridData deleteDiscButtonLData = new GridData();
			deleteDiscButtonLData.horizontalAlignment = GridData.FILL;
			deleteDiscButtonLData.heightHint = 20;
			deleteDiscButtonLData.grabExcessHorizontalSpace = true;
			deleteDiscButtonLData.verticalAlignment = GridData.BEGINNING;
			deleteDiscButton.setLayoutData(deleteDiscButtonLData);
			deleteDiscButton.setSize(170, 20);
			deleteDiscButton.setEnabled(false);
			deleteDiscButton.addMouseListener(new MouseAdapter() 
			{
				public void mouseUp(MouseEvent evt) 
				{
					// Same action as the Delete Selected menu item, on the current archive and
					// disc fields.
					GuiServer.deleteSelectedDisc(currentArchive, currentDisc, getShell());
				}
			});
		}
		{
			renameDiscButton = new Button(optionGroup, SWT.PUSH | SWT.CENTER);
			renameDiscButton.setText("Rename selected Disc");
	
			GridData renameDiscButtonLData = new GridData();
			renameDiscButtonLData.horizontalAlignment = GridData.FILL;
			renameDiscButtonLData.heightHint = 20;
			renameDiscButtonLData.grabExcessHorizontalSpace = true;
			renameDiscButtonLData.verticalAlignment = GridData.BEGINNING;
			renameDiscButton.setLayoutData(renameDiscButtonLData);
			renameDiscButton.setSize(170, 20);
			renameDiscButton.setEnabled(false);
			renameDiscButton.addMouseListener(new MouseAdapter() 
			{
				public void mouseUp(MouseEvent evt) 
				{
					GuiServer.renameSelectedDisc(currentArchive, currentDisc, getShell());
				}
			});
		}}
		{
			imageLeft = new Label(links, SWT.NONE);
			imageLeft.setImage(Icons.getImageRegistry().get("logo"));
			GridData imageLeftLData = new GridData();
			imageLeftLData.horizontalAlignment = GridData.FILL;
			imageLeftLData.grabExcessHorizontalSpace = true;
			imageLeft.setLayoutData(imageLeftLData);}
		{
			labelVersion = new Label(links, SWT.NONE);
			GridData labelVersionLData = new GridData();
			labelVersionLData.horizontalAlignment = GridData.CENTER;
			labelVersionLData.verticalAlignment = GridData.FILL;
			labelVersionLData.grabExcessHorizontalSpace = true;
			labelVersion.setLayoutData(labelVersionLData);
			labelVersion.setBackground(SWTResourceManager.getColor(224, 223, 227));
			// Shows the VERSION constant below the logo.
			labelVersion.setText(VERSION);
			labelVersion.setAlignment(3);}
		// mitte
		{
			mitte = new Composite(this, SWT.NONE);
			GridLayout mitteLayout = new GridLayout();
			mitteLayout.makeColumnsEqualWidth = true;
			mitte.setLayout(mitteLayout);
			GridData mitteLData = new GridData();
			mitteLData.horizontalAlignment = GridData.FILL;
			mitteLData.grabExcessHorizontalSpace = true;
			mitteLData.grabExcessVerticalSpace = true;
			mitteLData.verticalAlignment = GridData.FILL;
			mitte.setLayoutData(mitteLData);
			mitte.setBackground(SWTResourceManager.getColor(224, 223, 227));
			mitte.setSize(500, 390);}
		{
			searchGroup = new Group(mitte, SWT.NONE);
			GridLayout searchGroupLayout = new GridLayout();
			searchGroupLayout.verticalSpacing = 1;
			searchGroupLayout.marginWidth = 1;
			searchGroupLayout.marginHeight = 1;
			searchGroupLayout.horizontalSpacing = 1;
			searchGroup.setLayout(searchGroupLayout);
			searchGroup.setText("Search");
	
			GridData searchGroupData = new GridData();
			searchGroupData.horizontalAlignment = GridData.FILL;
			searchGroupData.grabExcessHorizontalSpace = true;
			searchGroup.setLayoutData(searchGroupData);{
			searchComposite = new Composite(searchGroup, SWT.NONE);
			GridLayout searchCompositeLayout = new GridLayout();
			searchCompositeLayout.numColumns = 3;
			searchCompositeLayout.verticalSpacing = 0;
			searchCompositeLayout.marginHeight = 1;
			GridData searchCompositeData = new GridData();
			searchCompositeData.grabExcessHorizontalSpace = true;
			searchCompositeData.horizontalAlignment = GridData.FILL;
			searchComposite.setLayoutData(searchCompositeData);
			searchComposite.setLayout(searchCompositeLayout);
	
			GridData suchFeldData = new GridData();
			suchFeldData.grabExcessHorizontalSpace = true;
			suchFeldData.horizontalAlignment = GridData.FILL;
			suchFeld = new Text(searchComposite, SWT.BORDER);
			suchFeld.setLayoutData(suchFeldData);

			// The search field gets the keyboard focus first.
			suchFeld.setFocus();

			suchFeld.addKeyListener(new KeyAdapter() 
			{
				public void keyPressed(KeyEvent e) 
				{
					// Searches only when the field is not empty; Enter on the main keyboard and on
					// the keypad run the same steps.
					if(suchFeld.getText().length()>0)
					{
						switch(e.keyCode) 
						{
							case SWT.CR : //ENTER
							{
								buttonAll.setFocus();
								suchFeld.setFocus();
								
								try
								{
									// The text is trimmed before it becomes globalNeedle and the
									// Search term, while the length check above runs on the
									// untrimmed text.
									globalNeedle = suchFeld.getText().trim();
									globalOrder = "file";
									Search s = new Search( globalNeedle );
									// As with the Search button, the shown rows become the base
									// for the type filters and the list that is exported.
									currentResult = Hsql.fillTable(s.searchDb());
									currentDisplay = currentResult;
								}
								catch(Exception e1)
								{
									e1.printStackTrace();
								}
								break;
							}
					
							case SWT.KEYPAD_CR : //ENTER
							{
								buttonAll.setFocus();
								suchFeld.setFocus();
								try
								{
									globalNeedle = suchFeld.getText().trim();
									globalOrder = "file";
									
									Search s = new Search( globalNeedle );
									currentResult = Hsql.fillTable(s.searchDb());
									currentDisplay = currentResult;
								}
								catch(Exception e1)
								{
									e1.printStackTrace();
								}
								break;
							}
						}
					}
				}
			});
			// Read-only, so only the listed archive names can be chosen.
			inArchive = new Combo(searchComposite, SWT.READ_ONLY);
			inArchive.setText("Search In Archive");
			inArchive.add(ALLARCHIVES);

			// The choice is stored only in whereclause; the search handlers in this class pass
			// just the needle to Search.
			inArchive.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) 
				{
					whereclause = inArchive.getText();
				}
			});
			// Filled once at startup with the distinct archive names in ascending order; this
			// class adds no names to it later.
			ArrayList al = Hsql.selectQuery("SELECT archive FROM enaturearchive GROUP BY archive ORDER BY archive");
			for(int i = 0; i<al.size(); i++)
			{
				String[] archive = (String[])al.get(i);
				inArchive.add(archive[0]);
			}
			searchButton = new Button(searchComposite, SWT.NONE);
			searchButton.setText("Search Title");
			searchButton.setFont(SWTResourceManager.getFont("Tahoma", 8, SWT.BOLD, false, false));
			searchButton.setSize(79, 25);
			// Runs the same search as Enter in the field, on mouse release, and only for non-empty
			// text.
			searchButton.addMouseListener(new MouseAdapter() {
				public void mouseUp(MouseEvent e) {
					if(suchFeld.getText().length()>0)
					{
						globalNeedle = suchFeld.getText().trim();
						globalOrder = "file";
						try
						{
							buttonAll.setFocus();
							suchFeld.setFocus();		
							Search s = new Search( globalNeedle );
							currentResult = Hsql.fillTable(s.searchDb());
							currentDisplay = currentResult;
						}
						catch(Exception e1)
						{
							e1.printStackTrace();
						}
					}
				}
			});}
		{
			// Six-column row of radio buttons, with All files selected at start to match the
			// unfiltered list.
			filterComposite = new Composite(searchGroup, SWT.NONE);
			GridLayout filterCompositeLayout = new GridLayout();
			filterCompositeLayout.numColumns = 6;
			filterCompositeLayout.verticalSpacing = 0;
			filterCompositeLayout.horizontalSpacing = 3;
			filterCompositeLayout.marginHeight = 1;

			GridData filterCompositeLData = new GridData();
			filterCompositeLData.grabExcessHorizontalSpace = true;
			filterCompositeLData.horizontalAlignment = GridData.FILL;
			filterComposite.setLayoutData(filterCompositeLData);
			filterComposite.setLayout(filterCompositeLayout);{
			buttonAll = new Button(filterComposite, SWT.RADIO | SWT.LEFT);
			buttonAll.setText("All files");
			buttonAll.setSelection(true);
			buttonAll.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent evt)
				{
					// Each radio starts from currentResult, not currentDisplay, so switching types
					// never narrows an already filtered list, and All files brings back the full
					// result.
					currentDisplay = Hsql.fillMainTableWithoutFilter( currentResult );					
				}
			});}
			{buttonImages = new Button(filterComposite, SWT.RADIO | SWT.LEFT);
			buttonImages.setText("Images only");
			buttonImages.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent evt)
				{
					// The other radios differ only in the filter file handed to gs.openFilterFile.
					currentDisplay = Hsql.fillMainTableWithFilter(currentResult, gs.openFilterFile("filefilters/images.txt"));
				}
			});}
			{buttonAudio = new Button(filterComposite, SWT.RADIO | SWT.LEFT);
			buttonAudio.setText("Audio only");
			buttonAudio.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent evt)
				{
					currentDisplay = Hsql.fillMainTableWithFilter(currentResult, gs.openFilterFile("filefilters/audio.txt"));
				}
			});}
			{buttonVideo = new Button(filterComposite, SWT.RADIO | SWT.LEFT);
			buttonVideo.setText("Video only");
			buttonVideo.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent evt)
				{
					currentDisplay = Hsql.fillMainTableWithFilter(currentResult, gs.openFilterFile("filefilters/video.txt"));
				}
			});}
			{buttonDocuments = new Button(filterComposite, SWT.RADIO | SWT.LEFT);
			buttonDocuments.setText("Documents only");
			buttonDocuments.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent evt)
				{
					currentDisplay = Hsql.fillMainTableWithFilter(currentResult, gs.openFilterFile("filefilters/documents.txt"));
				}
			});}
		}}
		{table = new Table(mitte, SWT.MULTI | SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER);
		// The table allows several selected rows, check boxes and whole-row highlight, and its
		// header line is shown so the column headers can be clicked to sort.
		TableLayout layout = new TableLayout();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayout(layout);
		// First mouse-press listener: records which row was pressed and the current selection for
		// the context menu actions below. A press on a row cell sets id from hidden column 0 and
		// enables the menu; a press below all rows sets id to 0 and disables it.
		table.addListener(SWT.MouseDown, new Listener()
			{
				public void handleEvent(Event event)
				{
					int columnCount = table.getColumnCount();
					Point pt = new Point(event.x, event.y);
					TableItem item = table.getItem(pt);
					if (item != null) 
					{
						currentComment = item.getText(INROWEDIT_COLUMN);
						// id is set once for each cell whose bounds hold the point, so a press
						// between cells of a row leaves id and the menu state as they were.
						for (int i = 0; i < columnCount; i++) 
						{
							Rectangle rect = item.getBounds(i);
							if(rect.contains(pt))
							{
								id = Integer.valueOf(item.getText());
								contextMenu(true);
							}
						}
					}
					else
					{
						id = new Integer(0);
						contextMenu(false);
					}
					// ids is rebuilt on every press from the selected rows' column 0 texts, even
					// when the press hit no row.
					TableItem[] selection = table.getSelection();
					ids = new String[selection.length];
					for(int i=0; i<selection.length; i++)
					{
						ids[i] = selection[i].getText();
					}
				}
			}
		);
		// Right-click menu of the table: a Rating submenu with five star levels, Add/Edit Comment
		// and Delete selected Entries.
		Menu contextMenu = new Menu(getShell(), SWT.POP_UP);
		table.setMenu(contextMenu);
		Menu ratingMenu = new Menu(getShell(), SWT.DROP_DOWN);
		myRating = new MenuItem(contextMenu, SWT.CASCADE);
		myRating.setText("Rating...");
		myRating.setImage(Icons.getImageRegistry().get("heart"));
		myRating.setMenu(ratingMenu);
		MenuItem rating1 = new MenuItem(ratingMenu, SWT.PUSH);
		rating1.setImage(Icons.getImageRegistry().get("1star"));
		rating1.addSelectionListener(new SelectionListener() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				// Runs only when the displayed list is not empty. Each selected id gets rating '1'
				// through its own UPDATE, then currentQuery runs again and its unfiltered result
				// replaces both lists, whichever type radio is selected. The other four levels
				// differ only in the value written.
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '1' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '1' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
		});
		MenuItem rating2 = new MenuItem(ratingMenu, SWT.PUSH);
		rating2.setImage(Icons.getImageRegistry().get("2star"));
		rating2.addSelectionListener(new SelectionListener() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '2' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '2' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
		});
		MenuItem rating3 = new MenuItem(ratingMenu, SWT.PUSH);
		rating3.setImage(Icons.getImageRegistry().get("3star"));
		rating3.addSelectionListener(new SelectionListener() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '3' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '3' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
		});
		MenuItem rating4 = new MenuItem(ratingMenu, SWT.PUSH);
		rating4.setImage(Icons.getImageRegistry().get("4star"));
		rating4.addSelectionListener(new SelectionListener() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '4' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '4' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
		});
		MenuItem rating5 = new MenuItem(ratingMenu, SWT.PUSH);
		rating5.setImage(Icons.getImageRegistry().get("5star"));
		rating5.addSelectionListener(new SelectionListener() 
		{
			public void widgetSelected(SelectionEvent event) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '5' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
			public void widgetDefaultSelected(SelectionEvent e) 
			{
				if(currentDisplay.size() > 0)
				{
					for(int i = 0; i<ids.length; i++)
					{
						Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET rating = '5' WHERE id = ").append(ids[i]).toString());
					}
					currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
					currentDisplay = currentResult;
				}
			}
		});
		commentMenuItem = new MenuItem(contextMenu, SWT.PUSH);
		commentMenuItem.setText("Add/Edit Comment");
		commentMenuItem.setImage(Icons.getImageRegistry().get("info"));
		commentMenuItem.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event event)
				{
					String commentText;
					// Runs only when the last press hit a row. With more than one selected id the
					// prompt names their count, for example "Enter your comment for the selected 3
					// entries:".
					if(id.intValue() != 0)
					{
						if (ids.length > 1){
							commentText = new StringBuffer("Enter your comment for the selected ").append(ids.length).append(" entries:").toString();
						}else{
							commentText = "Enter your comment for the selected entry:";
						}
						// The dialog starts with the pressed row's comment and has no validator;
						// the text entered is then written to every selected id.
						InputDialog editComment = new InputDialog(getShell(), "Add/Edit Comment", commentText, currentComment, null);
						editComment.open();
						// Anything but Cancel saves, one UPDATE per selected id, after which the
						// list is reloaded from currentQuery.
						if(editComment.getReturnCode() != InputDialog.CANCEL)
						{
							for(int i = 0; i<ids.length; i++)
							{
								// Hochkommas im Kommentar für SQL verdoppeln
								Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET comment = '").append(editComment.getValue().replace("'", "''")).append("' ").append("WHERE id = ").append(ids[i]).toString());
							}
							currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
							currentDisplay = currentResult;
						}
					}
				}
			}
		);
		deleteEntriesMenuItem = new MenuItem(contextMenu, SWT.PUSH);
		deleteEntriesMenuItem.setText("Delete selected Entries");
		deleteEntriesMenuItem.setImage(Icons.getImageRegistry().get("delete"));
		deleteEntriesMenuItem.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event event)
				{
					MessageBox warning = new MessageBox(getShell(), SWT.OK | SWT.CANCEL);
					warning.setText("Warning");
					// The prompt counts the selected ids, for example "Are you sure to delete the
					// 2 selected entries?".
					warning.setMessage(new StringBuffer("Are you sure to delete the ").append(ids.length).append(" selected entries?").toString());
					int returnVal = warning.open();
					if(returnVal == SWT.OK)
					{
						for(int i = 0; i<ids.length; i++)
						{
							// Each id is removed by its own Hsql.deleteEntries call before the
							// single reload from currentQuery.
							Hsql.deleteEntries(ids[i]);
						}
						currentResult = Hsql.fillMainTableWithoutFilter(Hsql.selectQuery(currentQuery));
						currentDisplay = currentResult;
					}
				}
			}
		);
		// The editor lays a text field over a cell, left-aligned and as wide as the column.
		final TableEditor editor = new TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		// Kommentarspalte direkt in der Tabelle bearbeiten
		table.addListener(SWT.MouseDown, new Listener() 
		{
			// Scans rows from the top visible one, looking for a click inside the comment cell. It
			// stops at the first row that lies wholly outside the client area, so only visible
			// rows are tested. The edit is saved to the row it was started on.
			public void handleEvent(Event event)
			{
				Rectangle clientArea = table.getClientArea();
				Point pt = new Point(event.x, event.y);
				int index = table.getTopIndex();
				while (index < table.getItemCount()) 
				{
					boolean visible = false;
					final TableItem item = table.getItem(index);
				
						Rectangle rect = item.getBounds(INROWEDIT_COLUMN);
						if (rect.contains(pt)) 
						{
							// The edited row's id, kept because a click on another row changes the
							// id field before this field loses focus.
							final String editedId = item.getText();
							// A new Text is made for each edit and disposed when the edit ends.
							final Text text = new Text(table, SWT.NONE);
							Listener textListener = new Listener() 
							{
								public void handleEvent(final Event e) 
								{
									switch(e.type) 
									{
										// Leaving the field saves: the cell text, the database row
										// and the matching rows in both lists all get the new
										// comment before the field is disposed.
										case SWT.FocusOut:
											item.setText(INROWEDIT_COLUMN, text.getText());
											// Single quotes are doubled as in the comment dialog.
											Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET comment = '").append(text.getText().replace("'", "''")).append("' ").append("WHERE id = ").append(editedId).toString());
											setListedComment(editedId, text.getText());
											text.dispose();
											break;
										case SWT.Traverse:
											switch(e.detail) 
											{
												// Return has no break and falls into the Escape case
												// after saving, which disposes the field and sets
												// doit false so the key does not move focus on.
												// Escape on its own disposes the field without
												// saving here.
												case SWT.TRAVERSE_RETURN:
													item.setText(INROWEDIT_COLUMN, text.getText());
													Hsql.updateQuery(new StringBuffer("UPDATE enaturearchive SET comment = '").append(text.getText().replace("'", "''")).append("' ").append("WHERE id = ").append(editedId).toString());
													setListedComment(editedId, text.getText());
												case SWT.TRAVERSE_ESCAPE:
													text.dispose();
													e.doit = false;
													break;
											}
											break;
									}
								}
							};
							text.addListener(SWT.FocusOut, textListener);
							text.addListener(SWT.Traverse, textListener);
							// The field is placed over this row's comment cell, filled with its
							// text and fully selected; the return ends the scan at the first
							// matching row.
							editor.setEditor(text, item, INROWEDIT_COLUMN);
							text.setText(item.getText(INROWEDIT_COLUMN));
							text.selectAll();
							text.setFocus();
							return;
						}
						if (!visible && rect.intersects(clientArea))
							visible = true;
						if (!visible)
							return;
					index++;
				}
			}
		});
		GridData tableLData = new GridData();
		tableLData.grabExcessVerticalSpace = true;
		tableLData.grabExcessHorizontalSpace = true;
		tableLData.horizontalAlignment = GridData.FILL;
		tableLData.verticalAlignment = GridData.FILL;
		table.setLayoutData(tableLData);
		table.setSize(498, -1);}
		{mitteUnten = new Composite(mitte, SWT.NONE);
		GridLayout mitteUntenLayout = new GridLayout();
		mitteUntenLayout.numColumns = 4;
		mitteUntenLayout.horizontalSpacing = 1;
		mitteUntenLayout.marginHeight = 1;
		mitteUntenLayout.marginWidth = 0;
		mitteUntenLayout.makeColumnsEqualWidth = true;
		GridData mitteUntenLData = new GridData();
		mitteUntenLData.verticalAlignment = GridData.FILL;
		mitteUntenLData.grabExcessHorizontalSpace = true;
		mitteUntenLData.horizontalAlignment = GridData.FILL;
		mitteUnten.setLayoutData(mitteUntenLData);
		mitteUnten.setLayout(mitteUntenLayout);{
			buttonExportPdf = new Button(mitteUnten, SWT.NONE);
			GridData exportPdfData = new GridData();
			exportPdfData.horizontalAlignment = GridData.FILL;
			exportPdfData.verticalAlignment = GridData.FILL;
			exportPdfData.grabExcessHorizontalSpace = true;
			buttonExportPdf.setLayoutData(exportPdfData);
			buttonExportPdf.setText("Export to PDF");
			buttonExportPdf.setAlignment(SWT.CENTER);
			// Starts disabled; within this class the export buttons are only disabled again, by
			// Clear List.
			buttonExportPdf.setEnabled(false);
			buttonExportPdf.addMouseListener(new org.eclipse.swt.events.MouseAdapter() 
			{
				public void mouseUp(org.eclipse.swt.events.MouseEvent e) 
				{
					// The three export buttons mirror the three export menu items, and nothing
					// happens for an empty display list.
					if(currentDisplay.size() > 0)
					{
						String fileNameAndPath = GuiServer.saveDialog(getShell(), "pdf");
						Export.createPdf(fileNameAndPath, currentDisplay, globalNeedle );
					}
				}
			});
			buttonExportHtml = new Button(mitteUnten, SWT.PUSH | SWT.CENTER);
			GridData htmlButtonLData = new GridData();
			htmlButtonLData.horizontalAlignment = GridData.FILL;
			htmlButtonLData.grabExcessHorizontalSpace = true;
			buttonExportHtml.setLayoutData(htmlButtonLData);
			buttonExportHtml.setText("Export to HTML");
			buttonExportHtml.setEnabled(false);
			buttonExportHtml.addMouseListener(new MouseAdapter() 
			{
				public void mouseUp(MouseEvent evt) {
					if(currentDisplay.size() > 0)
					{
						String fileNameAndPath = GuiServer.saveDialog(getShell(), "html");
						Export.createHtml(fileNameAndPath, currentDisplay, globalNeedle );
					}
				}
			});
			buttonExportCsv = new Button(mitteUnten, SWT.PUSH | SWT.CENTER);
			GridData buttonCsvLData = new GridData();
			buttonCsvLData.horizontalAlignment = GridData.FILL;
			buttonCsvLData.grabExcessHorizontalSpace = true;
			buttonExportCsv.setLayoutData(buttonCsvLData);
			buttonExportCsv.setText("Export to CSV");
			buttonExportCsv.setEnabled(false);
			buttonExportCsv.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
				public void mouseUp(org.eclipse.swt.events.MouseEvent evt) {
					if(currentDisplay.size() > 0)
					{
						String fileNameAndPath = GuiServer.saveDialog(getShell(), "csv");
						try {
							Export.createCsv(fileNameAndPath, currentDisplay);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});}
		{
			Button clearButton = new Button(mitteUnten, SWT.NONE);
			clearButton.setText("Clear List");
			GridData clearButtonLData = new GridData();
			clearButtonLData.horizontalAlignment = GridData.FILL;
			clearButtonLData.verticalAlignment = GridData.FILL;
			clearButtonLData.grabExcessHorizontalSpace = true;
			clearButton.setLayoutData(clearButtonLData);
			clearButton.setAlignment(SWT.CENTER);
			clearButton.addMouseListener(new MouseAdapter() {
				public void mouseUp(MouseEvent e) {
					// Empties the table, then the display list, then disables all six export
					// controls. When currentDisplay and currentResult are the same list, as after
					// a search or reload, clear empties both, so a type radio picked afterwards
					// has nothing to filter.
					clearMainTable();
					currentDisplay.clear();
					enableExportButtons(false);
				}
			});
		}}
		// The columns are added only now, after the table exists; createTable also empties it.
		createTable();
		verticalData.verticalAlignment = GridData.BEGINNING;
		widthData.widthHint = 100;
		this.setBackground(SWTResourceManager.getColor(224, 223, 227));
		this.setSize(700, 400);
		// The second setSize overrides the first with the WIDTH and HEIGHT constants.
		this.setSize(WIDTH, HEIGHT);
	}
	public static void clearMainTable()
	{
		// Only the table rows go; the lists behind the table are left as they are.
		tableFull = false;
		table.removeAll();
	}

	/**
	 * Puts a comment typed into a cell into the rows with that id in the lists that the exports
	 * and the type filters read.
	 */
	private static void setListedComment(String id, String comment)
	{
		// Both lists are scanned and their row arrays changed in place; when both fields point at
		// one list it is simply visited twice. Rows are String arrays with the id at index 0 and
		// the comment at index 11, so id "42" sets row[11] of every row whose row[0] is "42".
		ArrayList[] lists = {currentResult, currentDisplay};
		for (int l = 0; l < lists.length; l++)
		{
			for (int j = 0; j < lists[l].size(); j++)
			{
				String[] row = (String[]) lists[l].get(j);
				if (row[0].equals(id))
				{
					row[11] = comment;
				}
			}
		}
	}

	public static boolean fileExists(String file)
	{
		// True for any existing path, file or directory.
		return new File(file).exists();
	}

	public static void enableExportButtons(boolean state)
	{
		// Needs both initialize and createMenuBar to have run, since the buttons come from the
		// first and the menu items from the second.
		buttonExportHtml.setEnabled(state);
		buttonExportCsv.setEnabled(state);
		buttonExportPdf.setEnabled(state);
		
		toPdf.setEnabled(state);
		toHtml.setEnabled(state);
		toCsv.setEnabled(state);
	}

	public static void enableOptionButtons(boolean state)
	{
		// Same rule: the buttons come from initialize and the menu items from createMenuBar.
		renameDiscButton.setEnabled(state);
		deleteDiscButton.setEnabled(state);
		
		deleteDiscMenuItem.setEnabled(state);
		renameDiscMenuItem.setEnabled(state);
	}
	
	/**
	 * Aktiviert oder deaktiviert die Einträge des Kontextmenüs der Tabelle.
	 * @param state true zum Aktivieren
	 */
	public void contextMenu(boolean state)
	{
		// Called by the table's first mouse-press listener: true after a press on a row cell,
		// false after a press below all rows.
		commentMenuItem.setEnabled(state);
		deleteEntriesMenuItem.setEnabled(state);
		myRating.setEnabled(state);
	}

	/**
	 * Grundgerüst des Bauminhalts des linken Panels
	 * @return Liste der Archive mit ihren Discs
	 */
	public static List initModel() {
		
		// Builds one DiscArchive per distinct archive name, in name order, and under it one Disc
		// per distinct disc name of that archive, also in order.
		List archives = new ArrayList();
		
		// One query for the archives, then one more per archive for its discs; single quotes in
		// the archive name are doubled for the SQL literal, so Kid's Movies becomes 'Kid''s
		// Movies'.
		ArrayList discArchives = Hsql.selectQuery("SELECT archive FROM enaturearchive GROUP BY archive ORDER BY archive");
		for(int i = 0; i<discArchives.size(); i++)
		{
			String[] archive = (String[])discArchives.get(i);
			DiscArchive discArchive = new DiscArchive(archive[0]);
			ArrayList discs = Hsql.selectQuery(new StringBuffer("SELECT disc FROM enaturearchive WHERE archive = '").append(archive[0].replace("'", "''")).append("' ")
											 .append("GROUP BY disc ")
											 .append("ORDER BY disc")
											 .toString()
											);
	    	for(int j = 0; j<discs.size(); j++)
	    	{
				String[] singleDisc = (String[])discs.get(j);
				// Each Disc is given its archive as parent.
				discArchive.addDisc(new Disc(singleDisc[0], discArchive));
	    	}
	    	archives.add(discArchive);
		}
		return archives;
	}
}
