package archiver.server;

import archiver.client.Gui;

import java.util.ArrayList;

/**
 * Search object
 * when created, searches db for searchstring, but first splits it into single
 * search parts, certain parts can be negated using "-" in front of search part
 * after the search is completed, the results are placed in the gui object Gui.currentResult,
 * which is a global variable to hold the results
 */
public class Search {

	private String searchstring;

	/**
	 * main constructor
	 * @param searchstring
	 */
	public Search(final String searchstring) {
		this.searchstring = searchstring;
		// The search runs during construction, so creating a Search already replaces the results
		// held by the gui.
		searchDb();
	}

	/**
	 * start search on sqldatabase
	 * @return
	 */
	public ArrayList searchDb() {
		final String[] searchparts = this.searchstring.split(" ");
		ArrayList searchResults = new ArrayList();//results that contain any searchpart
		ArrayList unfilteredResults = new ArrayList(); //results minus - searchparts, still may contain multiples
		ArrayList definitiveResults = new ArrayList(); //results minus - searchparts, unique
		final ArrayList mustnotwords = new ArrayList();

		//check if whole searchstring is matching, if so come on top of results
		final ArrayList exactMatches = Hsql.simpleSelectQuery(this.searchstring, "file");

		// A single part is queried as typed: a leading "-" is not treated as an exclusion here,
		// and duplicates are kept.
		if (searchparts.length < 2) {
			//use whole searchstring as only part to search for
			unfilteredResults = exactMatches;
			final String keyword = searchparts[0];
			final ArrayList singleWordMatches = Hsql.simpleSelectQuery(keyword, "file");
			for (int n = 0; n < singleWordMatches.size(); n++) {
				final String[] match = (String[]) singleWordMatches.get(n);
				searchResults.add(match);
			}
			definitiveResults = searchResults;
		} else {

			//place exact matches first in searchresults
			for (int i = 0; i < exactMatches.size(); i++) {
				// Exact matches go in first. Duplicate removal keeps the first copy of each id, so
				// they stay on top.
				final String[] match = (String[]) exactMatches.get(i);
				searchResults.add(match);
			}

			for (int i = 0; i < searchparts.length; i++) {
				final String singlepart = searchparts[i];
				// Negated parts are queried too, with the "-" still in the query string.
				final ArrayList singleWordMatches = Hsql.simpleSelectQuery(singlepart, "file");
				for (int n = 0; n < singleWordMatches.size(); n++) {
					final String[] match = (String[]) singleWordMatches.get(n);
					searchResults.add(match);
				}

				//check if this searchpart has to be excluded later on, if so, store in list
				if (singlepart.startsWith("-")) {
					// A bare "-" gives an empty word. Every entry contains the empty word, so it
					// removes all results.
					final String mustnot = singlepart.substring(1, singlepart.length()).toLowerCase();
					mustnotwords.add(mustnot);
				}
			}

			//iterate thru search results, check searchparts that begin with - for occurence in result
			if (mustnotwords.size() > 0) {
				for (int j = 0; j < searchResults.size(); j++) {
					final String[] singleEntry = (String[]) searchResults.get(j);
					// Exclusion is a case-insensitive substring test on column 3. For example,
					// "-remix" drops an entry whose column 3 holds "Club Remix".
					final String lowEntry = singleEntry[3].toLowerCase();
					boolean found = false;
					for (int i = 0; i < mustnotwords.size(); i++) {
						final String mustnot = (String) mustnotwords.get(i);
						final int index = lowEntry.indexOf(mustnot);
						if (index > -1) {
							found = true;
						}
					}
					if (!found) {
						unfilteredResults.add(singleEntry);
					}
				}
			} else {
				unfilteredResults = searchResults;
			}

			//iterate thru unifilteredResults, remove doublettes
			for (int i = 0; i < unfilteredResults.size(); i++) {
				boolean matches = false;
				final String[] compareThis = (String[]) unfilteredResults.get(i);
				final String cId = compareThis[0];
				for (int m = 0; m < definitiveResults.size(); m++) {
					final String[] withThis = (String[]) definitiveResults.get(m);
					final String xId = withThis[0];
					if (cId.equals(xId)) {
						matches = true;
					}
				}
				if (!matches) {
					definitiveResults.add(compareThis);
				}
			}
		} // end else single word

		//place results in gui as global result data
		Gui.currentResult = definitiveResults;
		// Both gui fields refer to the same list object.
		Gui.currentDisplay = definitiveResults;
		return definitiveResults;
	}

	/**
	 * returns the searchtest
	 * @return searchstring
	 */
	public String getSearchString() {
		return this.searchstring;
	}

	/**
	 * main debug method
	 * @param args
	 */
	public static void main(final String[] args) {
		new Search("ferry corsten -trance -calling -orbit -came -remix -albion");
	}
}
