/*
 * Checks that an asset keeps reports by name, and that reports and folders refuse a second folder
 * or indicator of the same name. It also checks that the XML classes of ReportSerializer
 * round-trip through Simple XML's Persister; that test builds the XML object tree by hand, with no
 * asset involved.
 */
package org.melrodex;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melrodex.asset.AssetException;
import org.melrodex.ext.asset.serializer.ReportSerializer;
import org.melrodex.ext.asset.serializer.ReportSerializer.FolderXml;
import org.melrodex.ext.asset.serializer.ReportSerializer.IndicatorXml;
import org.melrodex.ext.asset.serializer.ReportSerializer.ReportXml;
import org.melrodex.indicator.CubeIndicator;
import org.melrodex.report.Folder;
import org.melrodex.report.FolderException;
import org.melrodex.report.Report;
import org.melrodex.report.ReportException;
import org.simpleframework.xml.core.Persister;

/**
 * Reports holding folders and indicators under unique names, and their XML form.
 */
public class ReportTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reportsHoldFoldersAndIndicatorsUnderUniqueNames() throws Exception {
		Shop shop = new Shop(folder.getRoot());
		CubeIndicator total = shop.indicator("total", "sum");
		// The report is created through the asset, so getReport later returns this very instance.
		Report report = shop.asset.createReport("monthly");
		Folder sales = new Folder("sales");
		sales.add(total);
		sales.add(new Folder("daily"));
		report.add(sales);

		assertSame(report, shop.asset.getReport("monthly"));
		assertSame(total, report.getFolder("sales").getIndicator("total"));
		assertEquals("daily", report.getFolder("sales").getFolders()[0].getName());
		// Each duplicate name is rejected by the container it is added to: the asset for reports,
		// the report for top-level folders, and the folder for subfolders and indicators.
		assertThrows(AssetException.class, () -> shop.asset.createReport("monthly"));
		assertThrows(ReportException.class, () -> report.add(new Folder("sales")));
		assertThrows(FolderException.class, () -> sales.add(new Folder("daily")));
		assertThrows(FolderException.class, () -> sales.add(total));
	}

	@Test
	public void serializerIsWrittenAndReadWithSimpleXml() throws Exception {
		IndicatorXml total = new IndicatorXml();
		total.setName("total");
		FolderXml daily = new FolderXml();
		daily.setName("daily");
		daily.setIndicatorList(new ArrayList<IndicatorXml>(Arrays.asList(total)));
		FolderXml sales = new FolderXml();
		sales.setName("sales");
		sales.setFolderList(new ArrayList<FolderXml>(Arrays.asList(daily)));
		ReportXml monthly = new ReportXml();
		monthly.setName("monthly");
		monthly.setFolderList(new ArrayList<FolderXml>(Arrays.asList(sales)));
		ReportSerializer reports = new ReportSerializer();
		reports.setReportList(new ArrayList<ReportXml>(Arrays.asList(monthly)));
		StringWriter xml = new StringWriter();

		// Writes the report, folder, subfolder and indicator tree to a string and parses that
		// string back into a fresh object tree.
		new Persister().write(reports, xml);
		ReportSerializer read = new Persister().read(ReportSerializer.class, xml.toString());

		// An indicator is written as an element whose text is its name.
		assertTrue(xml.toString().contains("<indicator>total</indicator>"));
		FolderXml readSales = read.getReportList().get(0).getFolderList().get(0);
		assertEquals("sales", readSales.getName());
		assertEquals("total", readSales.getFolderList().get(0).getIndicatorList().get(0).getName());
		// A reports element with no children reads back as an empty report list rather than null.
		assertTrue(new Persister().read(ReportSerializer.class, "<reports/>").getReportList().isEmpty());
	}
}
