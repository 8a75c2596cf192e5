/*
 * Turns the rows of a JDBC result set into a Gson JsonArray, with one JsonObject per row keyed by
 * column label. The method reads the metadata once into parallel name and type arrays, then walks
 * the cursor and picks a getter for each column from its cached SQL type. Boolean and numeric
 * columns are checked with wasNull so SQL NULL becomes JSON null, while a NULL date becomes 0. Any
 * SQLException surfaces as an unchecked RuntimeException.
 */
package com.peldetia.bpms.gson.util;

import com.peldetia.bpms.encoder.Base64;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class GsonUtils {

  /**
   * Builds JsonArray from JDBC ResultSet. Each row as JsonObject is added to array.
   */
  public static JsonArray toJson(ResultSet rs) {
    JsonArray json_array = new JsonArray();

    try {
      ResultSetMetaData rsmd = rs.getMetaData();

      // build arrays of column name+type info

      //open discuss: is it better to create just once a global array of column name+type, rather than reconstruct it every time we make a message (assuming that all messages share ResultSetMetaData)?
      int numColumns = rsmd.getColumnCount();
      // Both arrays are indexed from zero while JDBC columns start at one, so every access uses i
      // + 1.
      String[] columnNames = new String[numColumns];
      int[] columnTypes = new int[numColumns];

      // save column name and type in our arrays
      for (int i = 0; i < columnNames.length; ++i) {
        // The label becomes the JSON key, so two columns with the same label write one key and the
        // later value wins.
        columnNames[i] = rsmd.getColumnLabel(i + 1);
        columnTypes[i] = rsmd.getColumnType(i + 1);
      }

      // Rewinds a scrollable result set so every row is written even if the cursor had moved; a
      // forward-only one cannot be rewound and is read from where it stands.
      if (rs.getType() != ResultSet.TYPE_FORWARD_ONLY) {
        rs.beforeFirst();
      }
      while (rs.next()) {
        JsonObject row = new JsonObject();
        // The row is added before it is filled, and the properties added afterwards still appear
        // because the array holds the reference.
        json_array.add(row);

        for (int i = 0; i < columnNames.length; ++i) {
          switch (columnTypes[i]) {
            case Types.BIT:
            case Types.BOOLEAN: {
              Boolean boolValue = null;
              boolean primBool = rs.getBoolean(i + 1);
              // getBoolean returns false for SQL NULL, so wasNull must be read right after the
              // getter to tell a stored false from a missing value; the int, short, long and
              // double cases do the same.
              boolValue = (rs.wasNull() ? null : primBool);
              row.addProperty(columnNames[i], boolValue);
              break;
            }
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY: {
              byte[] data = rs.getBytes(i + 1);
              // Only labels with this prefix go through Base64.encodeBytes; other binary columns
              // are decoded as text.
              if (columnNames[i].startsWith("gocloud_binary_")) {
                row.addProperty(columnNames[i], data == null ? null : Base64
                    .encodeBytes(data));
              } else {
                // The bytes are decoded with the platform default charset.
                row.addProperty(columnNames[i], data == null ? null : new String(
                    data));
              }
              break;
            }
            case Types.DATE: {
              java.sql.Date d = rs.getDate(i + 1);
              // A NULL date is written as 0, not JSON null, so it reads the same as the epoch
              // instant.
              row.addProperty(columnNames[i], (d == null ? 0 : d.getTime()));
              break;
            }
            case Types.TIMESTAMP: {
              Timestamp ts = rs.getTimestamp(i + 1);
              row.addProperty(columnNames[i], (ts == null ? 0 : ts.getTime()));
              break;
            }
            case Types.INTEGER: {
              Integer intValue = null;
              int primInt = rs.getInt(i + 1);
              intValue = (rs.wasNull() ? null : primInt);
              row.addProperty(columnNames[i], intValue);
              break;
            }
            case Types.TINYINT:
            case Types.SMALLINT: {
              Short shortValue = null;
              short primShort = rs.getShort(i + 1);
              shortValue = (rs.wasNull() ? null : primShort);
              row.addProperty(columnNames[i], shortValue);
              break;
            }
            case Types.BIGINT: {
              Long longValue = null;
              long primLong = rs.getLong(i + 1);
              longValue = (rs.wasNull() ? null : primLong);
              row.addProperty(columnNames[i], longValue);
              break;
            }
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
              row.addProperty(columnNames[i], rs.getString(i + 1));
              break;
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE: {
              Double doubleValue = null;
              double primDouble = rs.getDouble(i + 1);
              doubleValue = (rs.wasNull() ? null : primDouble);
              row.addProperty(columnNames[i], doubleValue);
              break;
            }
            case Types.NUMERIC:
            case Types.DECIMAL:
              row.addProperty(columnNames[i], rs.getBigDecimal(i + 1));
              break;
            // These six types stop the whole conversion with an exception, and the rows built so
            // far are discarded.
            case Types.DISTINCT:
              throw new RuntimeException("ResultSetSerializer not yet implemented for SQL type DISTINCT");
            case Types.STRUCT:
              throw new RuntimeException("ResultSetSerializer not yet implemented for SQL type STRUCT");
            case Types.BLOB:
              throw new RuntimeException("ResultSetSerializer not yet implemented for SQL type BLOB");
            case Types.CLOB:
              throw new RuntimeException("ResultSetSerializer not yet implemented for SQL type CLOB");
            case Types.REF:
              throw new RuntimeException("ResultSetSerializer not yet implemented for SQL type REF");
            case Types.ARRAY:
              throw new RuntimeException("ResultSetSerializer not yet implemented for SQL type ARRAY");
            case Types.DATALINK:
            case Types.JAVA_OBJECT:
            default: {
              Object o = rs.getObject(i + 1);
              // Unlisted types are written as their toString text, and a NULL becomes the string
              // "null", not JSON null.
              row.addProperty(columnNames[i], (o == null ? "null" : o.toString()));
            }
          }
        }
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }

    // An empty or already exhausted forward-only result gives an empty array.
    return json_array;
  }
  }
