/*
 * Keeps a catalog of archived files as an XML DOM tree of archive, disc and file elements, where
 * each file holds size, subpath, ext, added, comment, rating and hidden fields. One document is
 * loaded from XMLFILE when the class initializes and is shared by most methods. addXmlContent
 * builds an archive from a directory listing into that shared tree, and writeXml serializes the
 * tree back to XMLFILE; addArchiveToXml runs these two steps in that order, since nothing reaches
 * disk until writeXml runs. The lookup methods read the in-memory tree, except
 * searchInSpecificArchive, which parses the file on disk again and so sees only what was last
 * written.
 */
package archiver.server;

import archiver.utilities.Constants;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *
 * Class loading and saving to xml
 *
 */
public class XMLHandling implements Constants {

	/**
	 * XML objects
	 */
	static DocumentBuilderFactory factory = null;
	static DocumentBuilder builder = null;
	/**
	 * Loaded once, at class initialization, and shared by every method that reads or edits the
	 * catalog in memory; its changes persist only when passed to writeXml.
	 */
	static Document xmldoc = BasicDom.parseXmlFile(XMLFILE, false);

	/**
	 * replace current xml valid with active xmldoc
	 * @param xml
	 * @throws TransformerException
	 */
	public static void writeXml(final Document xml) throws TransformerException {
		// A transformer made with no stylesheet copies the DOM tree unchanged into the output.
		final TransformerFactory tFactory =
			TransformerFactory.newInstance();
		final Transformer transformer = tFactory.newTransformer();
		final DOMSource source = new DOMSource(xml);
		// Writing to a File result replaces the whole file with the current tree, so the file
		// always mirrors the document passed in, not a merge with what was on disk.
		final Result result = new StreamResult(new File(XMLFILE));
		transformer.transform(source, result);
	}

	/**
	 * add a new collection of files to the xml
	 * @param directory
	 * @param discName
	 * @param archiveName
	 * @return
	 * @throws ParserConfigurationException
	 */
	public static Document addXmlContent(final String directory, final String discName, final String archiveName)
		throws ParserConfigurationException {
		// Each entry is a String array for one file: name, size, subpath, ext, added.
		final ArrayList filesInDirectory = FileHandling.fillDirInArrayList(directory);
		for (int i = 0; i < filesInDirectory.size(); i++) {
			System.out.println("addXmlContent: " + filesInDirectory.get(i));
		}
		// A new root is built on each call. A DOM document holds only one document element, so
		// once xmldoc has one, the archive is added to that root instead.
		final Element docRoot = xmldoc.createElement(XMLDOCROOT);
		// Each call makes one archive holding one disc; calling again with an existing archive
		// name adds a second archive element with that name rather than merging into the first.
		final Element archiveElement = xmldoc.createElement("archive");
		archiveElement.setAttribute("name", archiveName);
		docRoot.appendChild(archiveElement);
		final Element discElement = xmldoc.createElement("disc");
		discElement.setAttribute("name", discName);
		archiveElement.appendChild(discElement);
		for (int i = 0; i < filesInDirectory.size(); i++) {
			//file
			final Element rowElement = xmldoc.createElement("file");
			// Index 0 of each listing entry becomes the name attribute, and indexes 1 to 4 become
			// the text of size, subpath, ext and added, in that order.
			rowElement.setAttribute("name", ((String[]) filesInDirectory.get(i))[0]);
			discElement.appendChild(rowElement);

			Element columnElement = xmldoc.createElement("size");
			Text textData = xmldoc.createTextNode(((String[]) filesInDirectory.get(i))[1]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("subpath");
			textData = xmldoc.createTextNode(((String[]) filesInDirectory.get(i))[2]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("ext");
			textData = xmldoc.createTextNode(((String[]) filesInDirectory.get(i))[3]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("added");
			textData = xmldoc.createTextNode(((String[]) filesInDirectory.get(i))[4]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("comment");
			// Comment, rating and hidden always start as "0"; searchInWholeXml later reads comment
			// and rating back from these elements.
			textData = xmldoc.createTextNode("0");
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("rating");
			textData = xmldoc.createTextNode("0");
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("hidden");
			textData = xmldoc.createTextNode("0");
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

		}

		// appendChild on a node that already has a parent first detaches it, so in the else branch
		// the archive moves out of the unattached docRoot, which is then dropped.
		if (xmldoc.getDocumentElement() == null) {
			xmldoc.appendChild(docRoot);
		} else {
			xmldoc.getDocumentElement().appendChild(archiveElement);
		}
		// The shared document is returned after being changed in place; the file on disk is
		// unchanged until writeXml is called.
		return xmldoc;
	}

	/**
	 * search in one xml section
	 * @param archive
	 * @param needle
	 */
	public static void searchInSpecificArchive(final String archive, final String needle) {

		// A one-slot array holds the name under test for each record.
		final String[] result = new String[1];

		try {
			final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// Parsed from disk on each call, so additions not yet written with writeXml are not
			// found here.
			final Document doc = docBuilder.parse(new File(XMLFILE));

			// normalize text representation
			doc.getDocumentElement().normalize();
			System.out.println("Root element of the doc is " +
				doc.getDocumentElement().getNodeName());

			// The argument is used as a tag name, so it selects every element with that tag
			// anywhere in the document; for example, passing "file" selects each file record,
			// whose name attribute is then tested.
			final NodeList listOfRecords = doc.getElementsByTagName(archive);

			//iterate thru first level archive tags
			for (int s = 0; s < listOfRecords.getLength(); s++) {

				final Node recordNode = listOfRecords.item(s);
				if (recordNode.getNodeType() == Node.ELEMENT_NODE) {

					final Element recordElement = (Element) recordNode;

					//file name, kept in the record's name attribute
					String fileName = recordElement.getAttribute("name").trim();
					// Each other field is read from the text of the first descendant element with
					// that tag. A missing element or empty text ends the search through the
					// Throwable catch below.

					result[0] = fileName;
					// Case-sensitive substring test; an empty needle matches every record.
					if (result[0].indexOf(needle) != -1) {

						//////////////////
						//size
						final NodeList fileSizeList = recordElement.getElementsByTagName("size");
						final Element fileSizeElement = (Element) fileSizeList.item(0);
						final NodeList textFSList = fileSizeElement.getChildNodes();
						String fileSize = textFSList.item(0).getNodeValue().trim();

						//////////////////
						//path, stored as subpath
						final NodeList filePathList = recordElement.getElementsByTagName("subpath");
						final Element filePathElement = (Element) filePathList.item(0);
						final NodeList textFPList = filePathElement.getChildNodes();
						String filePath = textFPList.item(0).getNodeValue().trim();

						//////////////////
						//ext
						final NodeList fileExtList = recordElement.getElementsByTagName("ext");
						final Element fileExtElement = (Element) fileExtList.item(0);
						final NodeList textExtList = fileExtElement.getChildNodes();
						String fileExt = textExtList.item(0).getNodeValue().trim();

						//////////////////
						//added
						final NodeList fileAddedList = recordElement.getElementsByTagName("added");
						final Element fileAddedElement = (Element) fileAddedList.item(0);
						final NodeList textAddedList = fileAddedElement.getChildNodes();
						String fileAdded = textAddedList.item(0).getNodeValue().trim();

						//////////////
						//display
						filePath = filePath.substring(3);
						System.out.println("File Name: " + fileName);
						System.out.println("File Size: " + fileSize);
						System.out.println("File Path: " + filePath);
						System.out.println("File Extension: " + fileExt);
						System.out.println("File Added: " + fileAdded);
						System.out.println();

					}
				}//end of if clause


			}//end of for loop with s var


		} catch (final SAXParseException err) {
			// Matches and errors are only printed; the caller gets no result and no sign of
			// failure.
			System.out.println("** Parsing error" + ", line " +
				err.getLineNumber() + ", uri " + err.getSystemId());
			System.out.println(" " + err.getMessage());


		} catch (final SAXException e) {
			// A SAXException may wrap another exception; the wrapped one is printed when present,
			// otherwise the SAXException itself.
			final Exception x = e.getException();
			((x == null) ? e : x).printStackTrace();

		} catch (final Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * search the whole database an add the results to a arraylist
	 * @param needle
	 * @return
	 */
	public static ArrayList searchInWholeXml(final String needle) {

		// Flat list holding eight consecutive values per matching file.
		final ArrayList ret = new ArrayList();
		final String[] result = new String[1];
		// Works on the in-memory document, so unsaved additions are included.
		final NodeList listOfArchives = xmldoc.getElementsByTagName("archive");

		//iterate thru first level archive tags
		for (int s = 0; s < listOfArchives.getLength(); s++) {

			final Node archiveNode = listOfArchives.item(s);
			if (archiveNode.getNodeType() == Node.ELEMENT_NODE) {
				final Element archiveElement = (Element) archiveNode;
				final NodeList discList = archiveElement.getElementsByTagName("disc");
				for (int i = 0; i < discList.getLength(); i++) {
					final Element discElement = (Element) discList.item(i);
					// getElementsByTagName returns all descendant file elements of the disc in
					// document order.
					final NodeList childList = discElement.getElementsByTagName("file");
					for (int j = 0; j < childList.getLength(); j++) {
						final Element childElement = (Element) childList.item(j);

						result[0] = childElement.getAttribute("name").toLowerCase();

						// Both sides are lowercased, so matching ignores case; "Corsten" matches
						// "ferry_corsten.mp3", and an empty needle matches every file.
						if (result[0].indexOf(needle.
							toLowerCase()) != -1) {

							//add to result list
							ret.add(childElement.getAttribute("name"));
							ret.add(discElement.getAttribute("name"));

							final NodeList subChildList1 = childElement.getElementsByTagName("size");
							final Element subChildElement1 = (Element) subChildList1.item(0);
							final NodeList tempList1 = subChildElement1.getChildNodes();
							// Each file must have size, subpath, ext, added and rating elements
							// with text; otherwise a NullPointerException leaves this method,
							// which has no catch.
							final String fileSize = tempList1.item(0).getNodeValue().trim();
							ret.add(fileSize);

							final NodeList subChildList2 = childElement.getElementsByTagName("subpath");
							final Element subChildElement2 = (Element) subChildList2.item(0);
							final NodeList tempList2 = subChildElement2.getChildNodes();
							final String subPath = tempList2.item(0).getNodeValue().trim();
							ret.add(subPath);

							final NodeList subChildList3 = childElement.getElementsByTagName("ext");
							final Element subChildElement3 = (Element) subChildList3.item(0);
							final NodeList tempList3 = subChildElement3.getChildNodes();
							final String fileExt = tempList3.item(0).getNodeValue().trim();
							ret.add(fileExt);


							final NodeList subChildList4 = childElement.getElementsByTagName("added");
							final Element subChildElement4 = (Element) subChildList4.item(0);
							final NodeList tempList4 = subChildElement4.getChildNodes();
							final String fileAdded = tempList4.item(0).getNodeValue().trim();
							ret.add(fileAdded);

							final NodeList subChildList5 = childElement.getElementsByTagName("comment");
							final Element subChildElement5 = (Element) subChildList5.item(0);
							final NodeList tempList5 = subChildElement5.getChildNodes();
							String fileComment;
							// Comment is the only field with a fallback: an empty comment element
							// yields "0" instead of failing.
							if (tempList5.item(0) == null) {
								fileComment = "0";
							} else {
								fileComment = tempList5.item(0).getNodeValue().trim();
							}
							ret.add(fileComment);

							final NodeList subChildList6 = childElement.getElementsByTagName("rating");
							final Element subChildElement6 = (Element) subChildList6.item(0);
							final NodeList tempList6 = subChildElement6.getChildNodes();
							// The hidden field is not read, so hidden files are returned like any
							// other.
							final String fileRating = tempList6.item(0).getNodeValue().trim();
							ret.add(fileRating);

						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * does nothing
	 * @param archiveName
	 * @param discName
	 */
	public static void removeDisc(final String archiveName, final String discName) {

	}

	/**
	 * test method
	 */
	public static void getElements() {
		// Prints the tag name, so each disc element prints "disc" rather than its name attribute.
		final NodeList list = xmldoc.getElementsByTagName("disc");
		for (int i = 0; i < list.getLength(); i++) {
			final Element element = (Element) list.item(i);
			System.out.println(element.getTagName());
		}
	}

	/**
	 * make sure that there is an enatureArchiver element
	 * @return
	 */
	public static boolean validateXML() {
		boolean ret = false;
		// Succeeds if the root tag appears anywhere in the document, not only as the document
		// element.
		final NodeList list = xmldoc.getElementsByTagName(XMLDOCROOT);
		if (list.getLength() > 0) {
			ret = true;
		}
		return ret;
	}

	/**
	 * returns all files in a disc of an archive
	 * @param archiveName
	 * @param discName
	 * @return
	 */
	public static ArrayList getFilesInDisc(final String archiveName, final String discName) {

		final ArrayList ret = new ArrayList();

		// "*" yields every element in document order; only archives whose name matches exactly are
		// processed, and each one with that name contributes.
		final NodeList list = xmldoc.getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			final Element element = (Element) list.item(i);
			if (element.getTagName().equals("archive")) {
				if (element.getAttribute("name").equals(archiveName)) {
					final NodeList childList = element.getChildNodes();
					for (int j = 0; j < childList.getLength(); j++) {
						// Every child node is cast to Element, so this relies on archives, discs
						// and files having no text children, as the trees built by addXmlContent
						// have none.
						final Element childElement = (Element) childList.item(j);
						if (childElement.getAttribute("name").equals(discName)) {
							final NodeList subChildList = childElement.getChildNodes();
							for (int k = 0; k < subChildList.getLength(); k++) {
								final Element subChildElement = (Element) subChildList.item(k);
								// Per file the list gets the file name, the disc name, then one
								// entry per field element; a file built by addXmlContent adds nine
								// entries.
								ret.add(subChildElement.getAttribute("name"));

								ret.add(childElement.getAttribute("name"));
								final NodeList fileChildren = subChildElement.getChildNodes();
								for (int index = 0; index < fileChildren.getLength(); index++) {
									final Element subFileElement = (Element) fileChildren.item(index);
									// The added values are DOM nodes, usually text nodes, not
									// Strings; an empty field element adds null.
									ret.add(subFileElement.getFirstChild());
								}
							}

						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * returns all discs in a archive
	 * @param archiveName
	 * @return
	 */
	public static ArrayList getDiscsInArchive(final String archiveName) {
		final ArrayList ret = new ArrayList();

		final NodeList list = xmldoc.getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			final Element element = (Element) list.item(i);
			if (element.getTagName().equals("archive")) {
				// Exact, case-sensitive match on the archive name attribute.
				if (element.getAttribute("name").equals(archiveName)) {
					final NodeList childList = element.getChildNodes();
					for (int j = 0; j < childList.getLength(); j++) {
						final Element childElement = (Element) childList.item(j);
						// The name of every child is added whatever its tag, and each name is also
						// printed.
						ret.add(childElement.getAttribute("name"));
						System.out.println(childElement.getAttribute("name"));
					}
				}
			}
		}
		return ret;
	}

	/**
	 * prints the names of all discs
	 * @param oldName
	 * @param newName
	 */
	public static void renameElements(final String oldName, final String newName) {
		final NodeList list = xmldoc.getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {

			final Element element = (Element) list.item(i);
			final String tagName = element.getTagName();
			// The document is only read here; disc names are printed and nothing is renamed.
			if (tagName.equals("disc")) {
				System.out.println(element.getAttribute("name"));
			}
		}

	}

	/**
	 * test xml method, deletes completely
	 */
	static void testXml() {

		final File f = new File(XMLFILE);
		// The delete result is not checked; writeXml at the end recreates the file, but if an
		// earlier step throws, the file stays deleted while xmldoc still holds the old tree.
		f.delete();

		// Fixed local folders; each entry has the same five-slot layout that addXmlContent uses.
		final ArrayList mp3s = FileHandling.fillDirInArrayList("D:\\mp3");

		// Both test archives are built under this one root before the document is touched.
		final Element docRoot = xmldoc.createElement(XMLDOCROOT);
		final Element archiveElement = xmldoc.createElement("archive");
		archiveElement.setAttribute("name", "music");
		docRoot.appendChild(archiveElement);
		final Element discElement = xmldoc.createElement("disc");
		discElement.setAttribute("name", "mp3");
		archiveElement.appendChild(discElement);
		// Same one-array-per-file layout as in addXmlContent.
		for (int i = 0; i < mp3s.size(); i++) {
			//file
			final Element rowElement = xmldoc.createElement("file");
			rowElement.setAttribute("name", ((String[]) mp3s.get(i))[0]);
			discElement.appendChild(rowElement);

			Element columnElement = xmldoc.createElement("size");
			Text textData = xmldoc.createTextNode(((String[]) mp3s.get(i))[1]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("subpath");
			textData = xmldoc.createTextNode(((String[]) mp3s.get(i))[2]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("ext");
			textData = xmldoc.createTextNode(((String[]) mp3s.get(i))[3]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("added");
			textData = xmldoc.createTextNode(((String[]) mp3s.get(i))[4]);
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("comment");
			textData = xmldoc.createTextNode("0");
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("rating");
			textData = xmldoc.createTextNode("0");
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

			columnElement = xmldoc.createElement("hidden");
			textData = xmldoc.createTextNode("0");
			columnElement.appendChild(textData);
			rowElement.appendChild(columnElement);

		}


		final ArrayList pics = FileHandling.fillDirInArrayList("D:\\Pictures\\E-Nature");
		final Element archiveElement2 = xmldoc.createElement("archive");
		archiveElement2.setAttribute("name", "pics");
		// The second archive goes into the same docRoot, so the written file holds exactly these
		// two archives.
		docRoot.appendChild(archiveElement2);
		final Element discElement2 = xmldoc.createElement("disc");
		discElement2.setAttribute("name", "fotos1");
		archiveElement2.appendChild(discElement2);
		for (int i = 0; i < pics.size(); i++) {
			//file
			final Element rowElement2 = xmldoc.createElement("file");
			rowElement2.setAttribute("name", ((String[]) pics.get(i))[0]);
			discElement2.appendChild(rowElement2);

			Element columnElement2 = xmldoc.createElement("size");
			Text textData2 = xmldoc.createTextNode(((String[]) pics.get(i))[1]);
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

			columnElement2 = xmldoc.createElement("subpath");
			textData2 = xmldoc.createTextNode(((String[]) pics.get(i))[2]);
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

			columnElement2 = xmldoc.createElement("ext");
			textData2 = xmldoc.createTextNode(((String[]) pics.get(i))[3]);
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

			columnElement2 = xmldoc.createElement("added");
			textData2 = xmldoc.createTextNode(((String[]) pics.get(i))[4]);
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

			columnElement2 = xmldoc.createElement("comment");
			textData2 = xmldoc.createTextNode("0");
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

			columnElement2 = xmldoc.createElement("rating");
			textData2 = xmldoc.createTextNode("0");
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

			columnElement2 = xmldoc.createElement("hidden");
			textData2 = xmldoc.createTextNode("0");
			columnElement2.appendChild(textData2);
			rowElement2.appendChild(columnElement2);

		}

		// A document holds one root, so the loaded one goes, as the file did.
		if (xmldoc.getDocumentElement() != null) {
			xmldoc.removeChild(xmldoc.getDocumentElement());
		}
		// With any loaded root removed first, this root becomes the only document element.
		xmldoc.appendChild(docRoot);
		try {
			// A transform failure is only printed, leaving the file deleted and xmldoc already
			// replaced.
			writeXml(xmldoc);
		} catch (final TransformerException e) {
			e.printStackTrace();
		}


	}

	/**
	 * This method takes the archive name before the disc name, while addXmlContent takes the disc
	 * before the archive; the call below passes them in the order addXmlContent expects.
	 */
	public static void addArchiveToXml(final String currentDirectory, final String archiveName, final String discName) {

		try {
			final Document doc = addXmlContent(currentDirectory, discName, archiveName);
			writeXml(doc);
		} catch (final ParserConfigurationException e2) {
			// Failures are only printed; if writing fails, the in-memory document already holds
			// the new archive while the file does not.
			e2.printStackTrace();
		} catch (final TransformerException e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * Adds a fixed directory as disc "music" in archive "blabla" and writes the result.
	 */
	public static void main(final String[] args) {
		try {
			final String dirname = "C:\\Documents and Settings\\user\\Desktop\\e3";
			final String discname = "music";
			final String archivename = "blabla";
			final Document doc = addXmlContent(dirname, discname, archivename);
			writeXml(doc);
		} catch (final TransformerException e) {
			e.printStackTrace();
		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public static ArrayList getArchivesAndDiscs() {
		final ArrayList ret = new ArrayList();
		// Every element is visited in document order and only archive tags are used.
		final NodeList list = xmldoc.getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			final Element element = (Element) list.item(i);
			if (element.getTagName().equals("archive")) {
				// Entries carry an "archive_" or "disc_" prefix so both kinds can share one flat
				// list.
				ret.add("archive_" + element.getAttribute("name"));
				// Only the first child of each archive is checked, so at most one disc per archive
				// is listed: an archive "music" with discs "mp3" and "cd2" gives "archive_music",
				// "disc_mp3"; the archive must have a first child that is an element, or the cast
				// or tag lookup throws.
				final Element firstChild = (Element) element.getFirstChild();
				if (firstChild.getTagName().equals("disc")) {
					ret.add("disc_" + firstChild.getAttribute("name"));
				}
			}
		}
		return ret;

	}

}
