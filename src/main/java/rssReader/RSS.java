package rssReader;

/**
 * One magazine item; MainActivity keeps a list of them.
 */
public class RSS {
}
