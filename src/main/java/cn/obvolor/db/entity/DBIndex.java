package cn.obvolor.db.entity;

import com.mongodb.BasicDBObject;

/**
 * Describes one database index: its name, the key document in basico, and whether it is unique.
 */
public class DBIndex {
	private String indexname;
	private BasicDBObject basico;
	private boolean unique;
	
	/**
	 * Leaves the name and basico null and unique false until the setters are called.
	 */
	public DBIndex() {
	}
	
	public DBIndex(String indexname, BasicDBObject basico, boolean unique) {
		this.indexname = indexname;
		this.basico = basico;
		this.unique = unique;
	}
	/**
	 * @return the indexname
	 */
	public String getIndexname() {
		return indexname;
	}
	/**
	 * @param indexname the indexname to set
	 */
	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}
	/**
	 * @return the basico
	 */
	public BasicDBObject getBasico() {
		return basico;
	}
	/**
	 * @param basico the basico to set
	 */
	public void setBasico(BasicDBObject basico) {
		this.basico = basico;
	}
	/**
	 * @return the unique
	 */
	public boolean isUnique() {
		return unique;
	}
	/**
	 * @param unique the unique to set
	 */
	public void setUnique(boolean unique) {
		this.unique = unique;
	}
	
	
}
