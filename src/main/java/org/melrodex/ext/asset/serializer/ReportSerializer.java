/*
 * Simple XML model of a report tree: a root "reports" element holds report elements, each with a
 * required name attribute and inline folder and indicator children. Folders hold the same two
 * kinds of children, so folders nest to any depth, while an indicator keeps its name as element
 * text rather than as an attribute. All three element classes implement NameableXml, so code
 * walking the tree can read any node's name the same way. For example, <reports><report
 * name="r"><folder name="f"><indicator>i</indicator></folder></report></reports> maps to one
 * report holding one folder holding one indicator.
 */
package org.melrodex.ext.asset.serializer;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "reports")
public class ReportSerializer
{
    
    /**
     * Inline means report elements sit directly under "reports" with no wrapping list element.
     */
    @ElementList(name = "report", inline = true, required = false)
    private ArrayList<ReportXml> reportList = new ArrayList<ReportXml>();

    /**
     * Returns the live list, so changes made through it are what gets written.
     */
    public ArrayList<ReportXml> getReportList()
    {
        return reportList;
    }

    public void setReportList(ArrayList<ReportXml> reportList)
    {
        this.reportList = reportList;
    }

    @Root(name = "report")
    public static class ReportXml implements NameableXml
    {

        /**
         * Being required, a report element without a name attribute fails to read.
         */
        @Attribute(required = true)
        private String name;
        
        @ElementList(name = "folder", inline = true, required = false)
        private ArrayList<FolderXml> folderList = new ArrayList<FolderXml>();        
        
        @ElementList(name = "indicator", inline = true, required = false)
        private ArrayList<IndicatorXml> indicatorList = new ArrayList<IndicatorXml>(); 

        @Override
        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ArrayList<FolderXml> getFolderList()
        {
            return folderList;
        }

        public void setFolderList(ArrayList<FolderXml> folderList)
        {
            this.folderList = folderList;
        }

        public ArrayList<IndicatorXml> getIndicatorList()
        {
            return indicatorList;
        }

        public void setIndicatorList(ArrayList<IndicatorXml> indicatorList)
        {
            this.indicatorList = indicatorList;
        }
    } 

    @Root(name = "folder")
    public static class FolderXml implements NameableXml
    {
        
        @Attribute(required = true)
        private String name;
        
        /**
         * The field type is FolderXml itself, which is what lets folders nest inside folders.
         */
        @ElementList(name = "folder", inline = true, required = false)
        private ArrayList<FolderXml> folderList = new ArrayList<FolderXml>();        
        
        @ElementList(name = "indicator", inline = true, required = false)
        private ArrayList<IndicatorXml> indicatorList = new ArrayList<IndicatorXml>(); 

        @Override
        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ArrayList<FolderXml> getFolderList()
        {
            return folderList;
        }

        public void setFolderList(ArrayList<FolderXml> folderList)
        {
            this.folderList = folderList;
        }

        public ArrayList<IndicatorXml> getIndicatorList()
        {
            return indicatorList;
        }

        public void setIndicatorList(ArrayList<IndicatorXml> indicatorList)
        {
            this.indicatorList = indicatorList;
        }
    }
    
    @Root(name="indicator")
    public static class IndicatorXml implements NameableXml
    {
        /**
         * The name is the indicator element's text content, e.g. <indicator>i</indicator> gives
         * "i".
         */
        @Text(required = true)
        private String name;

        @Override
        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }               
    }
    
    /**
     * Shared by report, folder and indicator elements so their names can be read without knowing
     * which kind a node is.
     */
    public interface NameableXml
    {

        public String getName();
    }
    
}
