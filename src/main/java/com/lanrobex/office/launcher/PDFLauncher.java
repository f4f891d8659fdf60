/*
 * Routes the extended-format launch path to PDFDefault instead of DefaultEntry.
 */
package com.lanrobex.office.launcher;

import com.lanrobex.edit.pdf.PDFDefault;

public class PDFLauncher extends ExtendedFormatLauncher {
    @Override
    protected final Class<?> getEditorClass() {
        return PDFDefault.class;
    }
}
