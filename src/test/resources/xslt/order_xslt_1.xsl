<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/variables">
    <invoice><ref><xsl:value-of select="order.id"/></ref><customer><xsl:value-of select="order.customer.name"/></customer><memo><xsl:value-of select="note"/></memo><sku><xsl:value-of select="header/SKU"/></sku></invoice>
  </xsl:template>
</xsl:stylesheet>
