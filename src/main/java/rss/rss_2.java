/*
 * Holds the six text fields of one feed item. They are set once in the constructor and only read
 * through getters afterwards, since the class has no setters.
 */
package rss;

/**
 * One item of an RSS 2.0 feed.
 */
public class rss_2 {
	private String title, description, author, pubDate, link, content;

	public rss_2(String title, String description, String author, String pubDate, String link, String content) {
		this.title = title;
		this.description = description;
		this.author = author;
		this.pubDate = pubDate;
		this.link = link;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getAuthor() {
		return author;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getLink() {
		return link;
	}

	/**
	 * @return the item's content:encoded HTML
	 */
	public String getContent() {
		return content;
	}
}
