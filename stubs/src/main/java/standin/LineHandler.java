// Part of the stand-in server (see shared/STANDIN.md): a stand-in plug-in that takes console lines of its own.
package standin;

public interface LineHandler {
	/** @return false when the line is not one of this plug-in's */
	boolean line(String[] words);
}
