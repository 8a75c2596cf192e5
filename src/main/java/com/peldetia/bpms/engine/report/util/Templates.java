/*
 * Holds shared DynamicReports styles, a report template, a page footer and currency formatting for
 * reports to reuse. Each style derives from rootStyle, which has a padding of 2, so changing
 * rootStyle shifts every other style. The static initializer builds reportTemplate from style
 * fields declared above it, which Java has already set because static initializers run in textual
 * order. Currency values go through CurrencyType's pattern, and CurrencyValueFormatter puts a
 * caller-given label in front of them.
 */
package com.peldetia.bpms.engine.report.util;

import java.awt.Color;
import java.util.Locale;

import net.sf.dynamicreports.report.base.expression.AbstractValueFormatter;
import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.builder.ReportTemplateBuilder;
import net.sf.dynamicreports.report.builder.component.ComponentBuilder;
import net.sf.dynamicreports.report.builder.component.TextFieldBuilder;
import net.sf.dynamicreports.report.builder.datatype.BigDecimalType;
import net.sf.dynamicreports.report.builder.style.ReportStyleBuilder;
import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.builder.tableofcontents.TableOfContentsCustomizerBuilder;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.VerticalTextAlignment;
import net.sf.dynamicreports.report.definition.ReportParameters;

public class Templates {
   public static final StyleBuilder rootStyle = DynamicReports.stl.style().setPadding(2);
   public static final StyleBuilder boldStyle = DynamicReports.stl.style(rootStyle).bold();
   public static final StyleBuilder italicStyle = DynamicReports.stl.style(rootStyle).italic();
   /**
    * The 12, 18 and 22 point styles below inherit bold and centered alignment from this style and
    * change only the font size.
    */
   public static final StyleBuilder boldCenteredStyle = DynamicReports.stl.style(boldStyle)
      .setTextAlignment(HorizontalTextAlignment.CENTER, VerticalTextAlignment.MIDDLE);
   public static final StyleBuilder bold12CenteredStyle = DynamicReports.stl.style(boldCenteredStyle)
      .setFontSize(12);
   public static final StyleBuilder bold18CenteredStyle = DynamicReports.stl.style(boldCenteredStyle)
      .setFontSize(18);
   public static final StyleBuilder bold22CenteredStyle = DynamicReports.stl.style(boldCenteredStyle)
      .setFontSize(22);
   
   public static final StyleBuilder columnStyle = DynamicReports.stl.style(rootStyle);
   /**
    * Serves as the column title style and as the base of every crosstab header style in the static
    * block, so its border, light gray fill and bold weight show there too.
    */
   public static final StyleBuilder columnTitleStyle = DynamicReports.stl.style(columnStyle)
      .setBorder(DynamicReports.stl.pen1Point())
      .setHorizontalTextAlignment(HorizontalTextAlignment.CENTER)
      .setBackgroundColor(Color.LIGHT_GRAY)
      .bold();
   public static final StyleBuilder groupStyle = DynamicReports.stl.style(boldStyle)
      .setHorizontalTextAlignment(HorizontalTextAlignment.LEFT);
   public static final StyleBuilder subtotalStyle = DynamicReports.stl.style(boldStyle)
      .setTopBorder(DynamicReports.stl.pen1Point());
   
   static {
      // Crosstab shades darken as totals widen: group headers keep LIGHT_GRAY (192 in each RGB
      // channel), group totals use 170 and the grand total uses 140.
      StyleBuilder crosstabGroupStyle = DynamicReports.stl.style(columnTitleStyle);
      StyleBuilder crosstabGroupTotalStyle = DynamicReports.stl.style(columnTitleStyle)
         .setBackgroundColor(new Color(170, 170, 170));
      StyleBuilder crosstabGrandTotalStyle = DynamicReports.stl.style(columnTitleStyle)
         .setBackgroundColor(new Color(140, 140, 140));
      StyleBuilder crosstabCellStyle = DynamicReports.stl.style(columnStyle)
         .setBorder(DynamicReports.stl.pen1Point());

      // Only heading level 0 of the table of contents gets a style here; no other level is set.
      TableOfContentsCustomizerBuilder tableOfContentsCustomizer = DynamicReports.tableOfContentsCustomizer()
         .setHeadingStyle(0, DynamicReports.stl.style(rootStyle).bold());  
      
      // Sets the locale to English; the currency formatter reads the locale back from the report
      // parameters, so grouping and decimal marks follow English rules unless a report sets
      // another locale.
      reportTemplate = DynamicReports.template()
         .setLocale(Locale.ENGLISH)
         .setColumnTitleStyle(columnTitleStyle)
         .setGroupStyle(groupStyle)
         .setGroupTitleStyle(groupStyle)
         .setSubtotalStyle(subtotalStyle)
         .crosstabHighlightEvenRows()
         .setCrosstabGroupStyle(crosstabGroupStyle)
         .setCrosstabGroupTotalStyle(crosstabGroupTotalStyle)
         .setCrosstabGrandTotalStyle(crosstabGrandTotalStyle)
         .setCrosstabCellStyle(crosstabCellStyle)
         .setTableOfContentsCustomizer(tableOfContentsCustomizer);
   }
   
   /**
    * A blank final assigned in the static block above; Java allows that assignment, by simple
    * name, before this declaration.
    */
   public static final ReportTemplateBuilder reportTemplate;
   
   public static final CurrencyType currencyType = new CurrencyType();
   
   /**
    * Page X of Y footer, bold and centered, with a 1-point rule above it.
    */
   public static final ComponentBuilder<?, ?> footerComponent = DynamicReports.cmp.pageXofY()
      .setStyle(DynamicReports.stl.style(boldCenteredStyle)
         .setTopBorder(DynamicReports.stl.pen1Point()));

   /**
    * Puts the label on its own row in 18-point bold, then adds two row breaks and a vertical gap
    * of 10 so that content starts clear of the title.
    */
   public static ComponentBuilder<?, ?> createTitleComponent(String label) {
      return DynamicReports.cmp.horizontalList()
         .add(DynamicReports.cmp.text(label)
            .setStyle(bold18CenteredStyle)
            .setHorizontalTextAlignment(HorizontalTextAlignment.CENTER))
         .newRow()
         .newRow()
         .add(DynamicReports.cmp.verticalGap(10));
   }

   public static CurrencyValueFormatter createCurrencyValueFormatter(String label) {
      return new CurrencyValueFormatter(label);
   }
   
   public static class CurrencyType extends BigDecimalType {
      private static final long serialVersionUID = 1L;

      @Override
      public String getPattern() {
         // Works like a DecimalFormat pattern: 1234.5 becomes "$ 1,234.50", and 0.5 becomes "$
         // .50" because the integer part has no required digit.
         return "$ #,###.00";
      }
   }
   
   private static class CurrencyValueFormatter extends AbstractValueFormatter<String, Number> {
      private static final long serialVersionUID = 1L;

      private String label;
      
      public CurrencyValueFormatter(String label) {
         this.label = label;
      }

      @Override
      public String format(Number value, ReportParameters reportParameters) {
         // Joins the label and the amount with no separator, so a label of "Total " gives "Total $
         // 1,234.50". The report's locale decides the grouping and decimal marks.
         return label + currencyType.valueToString(value, reportParameters.getLocale());
      }
   }
}
