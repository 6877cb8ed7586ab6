/*
 * An empty class that declares no fields, methods or constructors.
 */
package at.pribefen.grazwiki.JSON;

public class DownloadManager
{
	
}
