/*
 * Builds three lists of document templates: five Word entries, nine localized Word entries and
 * nine spreadsheet entries. Each ResourceItem gets two raw resource ids, a display title and a
 * file extension.
 */
package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.model.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public final class TemplateRegistry {
	/**
	 * The lists are static but filled only by the constructor. They stay null until a
	 * TemplateRegistry is created, and each new instance replaces all three with fresh lists.
	 */
	public static List<ResourceItem> wordTemplates;
	public static List<ResourceItem> localizedWordTemplates;
	public static List<ResourceItem> excelTemplates;

	public TemplateRegistry() {
		wordTemplates = new ArrayList<ResourceItem>();
		// Every list starts with a "blank" entry whose first id is R.raw.template_blank; only the
		// second id and the extension differ between lists.
		wordTemplates.add(new ResourceItem(R.raw.template_blank, R.raw.word07, "blank", ".docx"));
		wordTemplates.add(new ResourceItem(R.raw.template_word_0, R.raw.template_docx_0, "Cover Letter", ".docx"));
		wordTemplates.add(new ResourceItem(R.raw.template_word_1, R.raw.template_docx_1, "Official Document", ".docx"));
		wordTemplates.add(new ResourceItem(R.raw.template_word_2, R.raw.template_docx_2, "Report", ".docx"));
		wordTemplates.add(new ResourceItem(R.raw.template_word_3, R.raw.template_docx_3, "Resume", ".docx"));
		
		localizedWordTemplates = new ArrayList<ResourceItem>();
		// The localized list repeats the five wordTemplates entries in the same order, then adds
		// four with Chinese titles.
		localizedWordTemplates.add(new ResourceItem(R.raw.template_blank, R.raw.word07, "blank", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_0, R.raw.template_docx_0, "Cover Letter", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_1, R.raw.template_docx_1, "Official Document", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_2, R.raw.template_docx_2, "Report", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_3, R.raw.template_docx_3, "Resume", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_6, R.raw.template_docx_6, "介绍信", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_7, R.raw.template_docx_7, "信件", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_4, R.raw.template_docx_4, "报告", ".docx"));
		localizedWordTemplates.add(new ResourceItem(R.raw.template_word_5, R.raw.template_docx_5, "个人简历", ".docx"));

		excelTemplates = new ArrayList<ResourceItem>();
		// The blank spreadsheet entry uses .xls while every other entry here uses .xlsx.
		// createUntitledFile copies resources for both of these extensions, as well as for .docx.
		excelTemplates.add(new ResourceItem(R.raw.template_blank, R.raw.excel03, "blank", ".xls"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_0, R.raw.template_xlsx_0, "Business Trip Itinerary", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_1, R.raw.template_xlsx_1, "Bussiness Budget", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_2, R.raw.template_xlsx_2, "Control Chart", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_3, R.raw.template_xlsx_3, "Due Diligence Document List", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_4, R.raw.template_xlsx_4, "Duty Schedules", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_5, R.raw.template_xlsx_5, "Equity Analysis of a Project", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_6, R.raw.template_xlsx_6, "Financial Statements", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_7, R.raw.template_xlsx_7, "Invoice", ".xlsx"));
		excelTemplates.add(new ResourceItem(R.raw.template_excel_8, R.raw.template_xlsx_8, "Personal Budget", ".xlsx"));
	}
}
