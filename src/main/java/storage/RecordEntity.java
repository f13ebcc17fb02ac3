/*
 * Maps a table row of title, label and timestamp through ORM field annotations. Getters and
 * setters are the only access, and the column names and type codes come from the annotations.
 */
package storage;

import orm.DatabaseField;
import orm.DatabaseTable;
import app.location.LocationInfo;

@DatabaseTable(tableName = "c")
public class RecordEntity {

	/**
	 * This field has no DatabaseField annotation, unlike the three fields below.
	 */
	private LocationInfo session;

	public LocationInfo getSession() {
		return session;
	}

	public void setSession(LocationInfo session) {
		this.session = session;
	}

	@DatabaseField(fieldName = "a2", fieldType = 6)
	private String title;
	@DatabaseField(fieldName = "a4", fieldType = 6)
	private String label;
	@DatabaseField(fieldName = "a3", fieldType = 5)
	private long timestamp;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


}
