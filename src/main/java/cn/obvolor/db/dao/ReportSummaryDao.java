/*
 * Declares the report summary store; ExecuteAnalysisThread calls save with the item's insert flag
 * and calls createIndex once at construction.
 */
package cn.obvolor.db.dao;

import cn.obvolor.db.entity.ReportSummaryEntity;

public interface ReportSummaryDao {

	public boolean save(ReportSummaryEntity report, boolean isInsert);

	public boolean update(ReportSummaryEntity report);

	public boolean insert(ReportSummaryEntity report);


	public String findEventTypeBySid(String sid);

	public void createIndex();

}
