/*
 * Lists the kinds of placeholder a shape can fill, from titles to pictures.
 */
package com.lanrobex.office.powerpoint.properties2.text.placeholder;

/**
 * The kinds of placeholders.
 */
public enum PlaceholderType {
    Title, Body, CenteredTitle, SubTitle, Date, SlideNumber, Footer, Header, Object, Chart, Table, ClipArt, Diagram, Media, SlideImage, Picture
}
