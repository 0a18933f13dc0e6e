/*
 * Groups an export's query, patch, from-date and to-date strings into one object, stored as given
 * in public fields.
 */
package com.allavo.yearbook.Models;

public class ExportParams {
    public String Query;
    public String Patch;
    public String FromDate;
    public String ToDate;
    public ExportParams(String query,String patch,String fromDate,String toDate)
    {
        Query=query;
        Patch=patch;
        FromDate=fromDate;
        ToDate=toDate;

    }
}
