/*
 * Parses a copybook text file into a tree of CCBHeader objects holding CCBAttributesDAO records,
 * and reports problems through a shared status string instead of exceptions. parseCCBFile must run
 * first: it loads the file into ccbFileContent, trimmed, with blank lines stored as "~".
 * formDataModel then validates the first two lines and walks the lines up to the first blank. For
 * each count line it calls getDetailContent, which finds the matching _DESC block and recurses for
 * nested counts. formCCBAttributes, getDataType and checkData work one line at a time on the
 * four-character code prefix and the PIC clause, and each of them may set exepFlag to "true/" plus
 * a message.
 */
package com.peldetia.platform.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class reads the COBOL Copy book and forms a CCBHeader data model
 * out of it, which can be written as a xml file.
 */
public class DynamicCCBReader
{
    /**
     * Path of the copybook; parseCCBFile opens it and formDataModel cuts the model name out of it.
     */
    String fileName = null;
    /**
     * One entry per file line, trimmed, with blank lines stored as "~"; null until parseCCBFile
     * succeeds or setCcbFileContent is called, and set back to null when reading fails.
     */
    String[] ccbFileContent = null;
    CCBHeader ccbHeader = null;
    /**
     * Shared status: "false" while all checks pass, otherwise "true/" followed by a message.
     * Nothing sets it back to "false", so after one failure every later check on this reader
     * reports failure.
     */
    private String exepFlag = "false";

    public DynamicCCBReader(String file)
    {
        fileName = file;
    }
    public String getExepFlag()
    {
        return this.exepFlag;
    }

    /********************************************************************************
     *   This instantiate the CCBHeader (which is the data model) and forms
     *   the model out of the CCB file. This method can be considered as the main
     *   method which drivers everything.
     *
     ********************************************************************************/
    public void formDataModel()
    {    
        // instantiate the header
        CCBHeader hdrObject = new CCBHeader();

        // Example: "C:\\ISMP\\TEMP.ccb" or "copybooks/TEMP.ccb" gives "TEMP". With no separator the
        // name starts at index 0. The file name must contain a dot.
        String name = fileName.substring((Math.max(fileName.lastIndexOf('\\'), fileName.lastIndexOf('/'))+1), fileName.lastIndexOf('.'));
        hdrObject.setName(name);
        // Null when parseCCBFile was not run or failed; the header then holds only the name and
        // exepFlag keeps its current value.
        if(ccbFileContent == null)
        {
            setCcbHeader(hdrObject);
            return;
        }

        // now read the first line of the file and form the main CCB header.
        if(ccbFileContent[0].substring(4).trim().indexOf("PIC") != -1 && ccbFileContent[0].substring(4,ccbFileContent[0].indexOf("PIC")).trim().equals("HDR_COUNT"))
            hdrObject.setHdrDAO(formCCBAttributes(ccbFileContent[0]));
            else
            exepFlag = "true/Meta data is not defined properly in ccb file";


        // now read the second line and form the sub header of the main CCB header
        if(exepFlag.equals("false") && ccbFileContent[1] != null)
        {
            // The second line must contain both "0001" and "SUB_HDR_FLAG" anywhere in it; the
            // empty branch leaves the flag untouched on success.
            if(ccbFileContent[1].indexOf("0001") != -1 && ccbFileContent[1].indexOf("SUB_HDR_FLAG") != -1)
            {}
            else
            {
                exepFlag = "true/Meta data is not defined properly in ccb file";
            }
        }
        else
        {
            // Reached when exepFlag already holds a failure, such as the first line's text between
            // the code and the first PIC not being exactly "HDR_COUNT", or when the second entry
            // is null; the same message is stored either way.
            exepFlag = "true/Meta data is not defined properly in ccb file";
        }

        //checking whether the count and _FLAG is properly defined or not
        if(checkData(ccbFileContent[0]).equals("false") && checkData(ccbFileContent[1]).equals("false"))
        {

            // now form the sub header and the fields in the main header
            hdrObject.setSubHdrDAO(formCCBAttributes(ccbFileContent[1]));
            // The enclosing block runs only when no earlier check failed, since checkData returns
            // the shared flag; the loop starts at the third entry because the first two were
            // consumed above.
            int lineCnt = 2;
            while(lineCnt < ccbFileContent.length)
            {
                // The top-level section ends at the first blank line, stored as "~"; a file with
                // none is read to its end.
                if(ccbFileContent[lineCnt].equals("~"))
                    break;
                else  
                {  
                    //checking whether the count and _FLAG is properly defined or not  
                    exepFlag = this.checkData(ccbFileContent[lineCnt]);         
                    // Once a line fails, every later checkData call returns the failure too, so
                    // nothing more is added to the model although the loop still runs to the blank
                    // line.
                    if(exepFlag.equals("false"))
                    {
                        // Codes are searched anywhere in the line and tested in this order, so a
                        // line containing both "0002" and "0015" counts as a count line. A later
                        // "0001" line replaces the sub-header read from the second line, and
                        // "0015" lines go into the fields map under the key addFieldsCount
                        // returns.
                        if(ccbFileContent[lineCnt].indexOf("0002") != -1)
                        {
                            CCBHeader subHeader = new CCBHeader();
                            // The child's own hdrDAO describes the count line; getDetailContent
                            // then fills it from the matching _DESC block before it joins the
                            // details list.
                            subHeader.setHdrDAO(formCCBAttributes(ccbFileContent[lineCnt]));
                            // now get all the data for the detail array
                            hdrObject.getDetailsList().add(getDetailContent(ccbFileContent[lineCnt], subHeader));
                        }
                        else if(ccbFileContent[lineCnt].indexOf("0001") != -1)
                            hdrObject.setSubHdrDAO(formCCBAttributes(ccbFileContent[lineCnt]));
                        else if(ccbFileContent[lineCnt].indexOf("0015") != -1)
                            hdrObject.getFieldsDAO().put(new Integer(hdrObject.addFieldsCount()) , this.formCCBAttributes(ccbFileContent[lineCnt]));
                    }
                    ++lineCnt;
                }
            }

        }

        // store the formed model
        setCcbHeader(hdrObject);

    }


    /********************************************************************************
     *   Read the CCB file descriptions belonging to the detailed block every line,
     *   check its identifier and other information and fills the given ccb header
     *   object with all the information.
     *   @param detailLine - Detail count line
     *   @return CCBHeader - Details are stored in this object
     *
     ********************************************************************************/
    public CCBHeader getDetailContent (String detailLine, CCBHeader sourceHdr)
    {

        // get the contents of the detail block and form the object.
        String currentDetailDesc = detailLine.substring(4, detailLine.lastIndexOf("_COUNT"))+"_DESC";
        // Example: "0002ORDERS_COUNT PIC 9(3)" gives "ORDERS_DESC", the text between the code and
        // the last "_COUNT" plus the suffix, so the line must contain "_COUNT" past index 4.
        currentDetailDesc = currentDetailDesc.trim();
        // flag switches on at the first line naming the _DESC field and stays on, so each
        // following line belongs to the block until the next "~".
        boolean flag = false;
        boolean descFlag = false;

        // The search starts at the third entry and covers the whole file, so the block may lie
        // before or after the count line that refers to it.
        for (int lineCnt = 2; lineCnt < ccbFileContent.length; lineCnt++)
        {
            // A substring match, so a longer name such as "SUBORDERS_DESC" also opens the block
            // for "ORDERS_DESC" if it comes first.
            if(ccbFileContent[lineCnt].indexOf(currentDetailDesc) != -1 || flag)
            {
                descFlag = true;
                flag = true;

                // the block ends at the first blank line
                if(ccbFileContent[lineCnt].equals("~"))
                    break;

                //checking whether the count and _FLAG is properly defined or not
                exepFlag = this.checkData(ccbFileContent[lineCnt]);
                // Inside a block a "0001" line is accepted only next to a count line: it fails
                // unless the entry just before or just after it contains "0002". lineCnt starts at
                // 2, so the previous entry exists.
                if(exepFlag.equals("false") && ccbFileContent[lineCnt].indexOf("0001") != -1 && (ccbFileContent[lineCnt+1] != null && ccbFileContent[lineCnt+1].indexOf("0002") == -1) && ccbFileContent[lineCnt-1].indexOf("0002") == -1)
                {
                    exepFlag = "true/Meta data is not defined properly in ccb file"; 
                }
                if(exepFlag.equals("false"))
                {
                    // A count line inside the block starts a nested child, filled by a recursive
                    // call that looks up its own _DESC block; the child is added to this header,
                    // so the tree follows the chain of count lines.
                    if(ccbFileContent[lineCnt].indexOf("0002") != -1)
                    {
                        CCBHeader currentHdr = new CCBHeader();
                        currentHdr.setHdrDAO(formCCBAttributes(ccbFileContent[lineCnt]));
                        // now get all the data for the detail array
                        sourceHdr.getDetailsList().add(getDetailContent(ccbFileContent[lineCnt], currentHdr));
                    }
                    else if(ccbFileContent[lineCnt].indexOf("0001") != -1)
                        sourceHdr.setSubHdrDAO(formCCBAttributes(ccbFileContent[lineCnt]));
                    else if(ccbFileContent[lineCnt].indexOf("0015") != -1)
                        sourceHdr.getFieldsDAO().put(new Integer(sourceHdr.addFieldsCount()) , this.formCCBAttributes(ccbFileContent[lineCnt]));

                }
            }
        }

        // Set when no entry from the third onward contains the expected name. The passed header
        // itself is returned, filled in place.
        if(!descFlag)
        {
            exepFlag = "true/Meta data is not defined properly in ccb file";
        }
        return sourceHdr;
    }


    /********************************************************************************
     *   Gets the CCB Attributes from the line and fills the CCBDao Object and 
     *   returns it.
     *   @param dataLine
     *   @return CCBAttributesDAO
     *
     ********************************************************************************/
    public CCBAttributesDAO formCCBAttributes(String dataLine)
    {
        CCBAttributesDAO ccbDao = new CCBAttributesDAO();
        // Both branches keep the first four characters as the field identifier, so a line shorter
        // than four characters makes substring throw StringIndexOutOfBoundsException.
        String strCode = dataLine.substring(0,4);
        String strLength = null;
        String fieldName = null;
        String dataType = null;
        String temp ="";
        if(dataLine.indexOf("PIC") != -1)
        {
            // getDataType returns a new record, replacing the empty one above, and may set the
            // data-type failure in exepFlag.
            ccbDao = getDataType(dataLine);
        }
        else
        {
            // Without PIC only a name is kept, dropping the code and the last character:
            // "0005ORDERS_DESC." gives "ORDERS_DESC".
            temp = dataLine.substring(4, dataLine.length()-1);
            fieldName = temp.trim();
            ccbDao.setDataName(fieldName);
        }
        ccbDao.setFieldIdentifier(strCode);
        return ccbDao;
    }


    /********************************************************************************
     *   Reads the CCB file into a string array which is used by other functions
     *   to parse the file. Blank lines are stored as "~".
     *
     ********************************************************************************/
    public void parseCCBFile()
    {
        // Must run before formDataModel, which reads the array filled here. On a missing or
        // unreadable file the stack trace is printed, ccbFileContent is set to null and the flag
        // is set.
        File file = null;
        InputStream is = null;
        BufferedReader bfr = null;
        String currentLineString;
        ArrayList textLines = null;
        try
        {
            file = new File(getFileName() );
            is = new FileInputStream( file );
            bfr = new BufferedReader( new InputStreamReader( is ) );
            textLines = new ArrayList();


            currentLineString = "";
            while( ( currentLineString = bfr.readLine() ) != null )
            {
                // Trimming puts the four-character code at index 0, where every parsing method
                // expects it.
                currentLineString = currentLineString.trim();
                // Whitespace-only lines trim to empty and become "~", the section end marker for
                // formDataModel and getDetailContent.
                if(!"".equals(currentLineString) && !" ".equals(currentLineString))                
                    textLines.add( currentLineString );               
                else
                    textLines.add( "~" );               
            }

            //now write the content into the string array which is more convinient
            //to use
            ccbFileContent = new String[textLines.size()];

            // The field is replaced only after the whole file was read; an error while reading
            // jumps to the catch blocks, which null it.
            for(int index=0; index<textLines.size(); index++)
            {
                ccbFileContent[index] = (String) textLines.get(index);  
            }
        }
        catch( FileNotFoundException e )
        {

            e.printStackTrace();
            ccbFileContent = null;
            exepFlag = "true/Copy book file could not be read";

        }catch( IOException e )
        {

            e.printStackTrace();
            ccbFileContent = null;
            exepFlag = "true/Copy book file could not be read";

        } finally
        {
            try
            {
                // Each close is guarded so a stream that never opened is skipped; an IOException
                // while closing is only printed and leaves exepFlag alone.
                if(is != null)
                {
                    is.close();    					
                    is = null;
                }

                if(bfr != null)
                {
                    bfr.close();    					
                    bfr = null;
                }		
            } catch( IOException e )
            {
                e.printStackTrace();

            }
        }


    }

    public static void getDetailAttributes(CCBHeader detailHeader ) 
    {
    }


    public String[] getCcbFileContent() {
        return ccbFileContent;
    }

    /**
     * Lets a caller bypass parseCCBFile; the array must follow the same form (trimmed lines, "~"
     * for blanks), and formDataModel reads a second entry whenever the first line passes.
     */
    public void setCcbFileContent(String[] ccbFileContent) {
        this.ccbFileContent = ccbFileContent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public CCBHeader getCcbHeader() {
        return ccbHeader;
    }

    public void setCcbHeader(CCBHeader ccbHeader) {
        this.ccbHeader = ccbHeader;
    }

    public CCBAttributesDAO getDataType(String data)
    {
        int line_number=1;
        String line_no="";
        String field_name="";
        int key_no=1;
        // Becomes "true" only in a branch that sets a type; a PIC form none of them match, such as
        // "9999" without parentheses, leaves it "false" and sets the data-type failure.
        String typeCheck = "false";
        CCBAttributesDAO dao = new CCBAttributesDAO();

        if( data != null && data.indexOf("PIC") != -1 )
        {
            int picPos = findPicClause(data);
            // The name lies between the code and the PIC keyword, with hyphens turned into
            // underscores: "0015CUST-NAME PIC X(20)." gives "CUST_NAME".
            field_name=data.substring(4,picPos); 
            field_name=field_name.trim();
            field_name=field_name.replace('-','_');     
            field_name=field_name.trim();

            dao.setDataName(field_name);

            // The trimmed text after PIC, e.g. "X(20).", is tested below by its first two or three
            // characters; with fewer than two, charAt throws.
            String field_type=data.substring(picPos+3);
            field_type=field_type.trim();

            // A( and X( both map to java.lang.String and store the text between the first
            // parentheses unparsed, so "X(20)." gives length "20"; either letter case is accepted.
            if( (field_type.charAt(0)=='A' && field_type.charAt(1)=='(' ) || (field_type.charAt(0)=='a' && field_type.charAt(1)=='(' )  ) 
            {
                // Strin type with length mentioned.
                String alpha_length="";
                alpha_length=field_type.substring( (field_type.indexOf('(')+1) ,field_type.indexOf(')'));
                dao.setDataType("java.lang.String");
                dao.setDataLength(alpha_length);
                typeCheck = "true";
            }
            else if( (field_type.charAt(0)=='X' && field_type.charAt(1)=='(' ) || (field_type.charAt(0)=='x' && field_type.charAt(1)=='(' )  ) 
            {
                // String type with alpha numeric field and length given.
                String alpha_numeric_length="";
                alpha_numeric_length=field_type.substring( (field_type.indexOf('(')+1) ,field_type.indexOf(')'));
                dao.setDataType("java.lang.String");
                dao.setDataLength(alpha_numeric_length);
                typeCheck = "true";
            }
            else if( (field_type.charAt(0)=='N' && field_type.charAt(1)=='(' ) || (field_type.charAt(0)=='n' && field_type.charAt(1)=='(' )       ) 
            {
                // Integer field with length given
                String numeric_length="";
                numeric_length=field_type.substring( (field_type.indexOf('(')+1) ,field_type.indexOf(')'));
                dao.setDataType("java.lang.Integer");
                dao.setDataLength(numeric_length);
                typeCheck = "true";
            }
            else if( (field_type.charAt(0)=='S' && field_type.charAt(1)=='9' && field_type.charAt(2)=='(' ) || (field_type.charAt(0)=='s' && field_type.charAt(1)=='9' && field_type.charAt(2)=='(' )       ) 
            {
                // Signed form: every length computed in this branch is one more than the 9( branch
                // gives for the same digits.
                String real_length_str="";
                String decimal_length_str="";
                int real_length_int=0;
                int decimal_length_int=0;
                String real_length_final_str = "";

                // get the real length.
                real_length_str=field_type.substring( (field_type.indexOf('(')+1) ,field_type.indexOf(')')).trim();

                // Text in the parentheses that is not a number makes parseInt throw
                // NumberFormatException, which this method does not catch.
                real_length_int=Integer.parseInt(real_length_str);

                // Eg:- (12).
                String decimal_data=field_type.substring(field_type.indexOf(')')+1).trim();
                // V is looked for in the whole type text; decimal_data keeps everything after the
                // first ")", so "S9(7)V9(2)." leaves "V9(2).".
                if (  (field_type.indexOf('V') != -1) || (field_type.indexOf('v') != -1)       )
                {
                    if ( decimal_data.indexOf("(")            !=               -1    )
                    {
                        // If it's the case Eg:- (12) 
                        decimal_length_str=decimal_data.substring( (decimal_data.indexOf('(')+1) ,decimal_data.indexOf(')')).trim(); 
                        decimal_length_int=new Integer(decimal_length_str).intValue();
                        // Example: S9(7)V9(2) gives 2 + 7 + 1 = 10 as a java.lang.Double length.
                        decimal_length_int=decimal_length_int+real_length_int+1;
                        decimal_length_str=(new Integer(decimal_length_int)).toString();
                        dao.setDataType("java.lang.Double");
                        dao.setDataLength(decimal_length_str);
                        typeCheck = "true";
                    }
                    else
                    {
                        // Eg:- 99.
                        if(decimal_data.lastIndexOf(".") != -1 )
                        {
                            // The digits between the V and the period count; without a period, all
                            // but the V. Example: S9(5)V99. leaves "V99.", so 2, and the length is
                            // 5 + 2 + 1 = 8.
                            decimal_length_int=decimal_data.lastIndexOf(".")-1;
                        }
                        else
                        {
                            decimal_length_int=decimal_data.length()-1;
                        }

                        real_length_int=real_length_int+decimal_length_int+1;
                        decimal_length_str=(new Integer(real_length_int)).toString();
                        dao.setDataType("java.lang.Double");
                        dao.setDataLength(decimal_length_str);
                        typeCheck = "true";
                    }


                }
                else
                {

                    // Without V the field is a java.lang.Integer one longer than its digits: S9(4)
                    // gives "5".
                    real_length_final_str=(new Integer(real_length_int+1)).toString();
                    dao.setDataType("java.lang.Integer");
                    dao.setDataLength(real_length_final_str);
                    typeCheck = "true";
                }
            }
            else if( ( field_type.charAt(0)=='9' && field_type.charAt(1)=='('  )      )
            {
                // Unsigned form: parsed like the branch above, but no length gets the extra one.
                String real_length_str="";
                String decimal_length_str="";
                int real_length_int=0;
                int decimal_length_int=0;
                String real_length_final_str = "";

                // get the real length.
                real_length_str=field_type.substring( (field_type.indexOf('(')+1) ,field_type.indexOf(')')).trim();

                real_length_int=Integer.parseInt(real_length_str);

                // Eg:- (12).
                String decimal_data=field_type.substring(field_type.indexOf(')')+1).trim();
                if (  (field_type.indexOf('V') != -1) || (field_type.indexOf('v') != -1)       )
                {
                    if ( decimal_data.indexOf("(")            !=               -1    )
                    {
                        // If it's the case Eg:- (12) 
                        decimal_length_str=decimal_data.substring( (decimal_data.indexOf('(')+1) ,decimal_data.indexOf(')')).trim(); 
                        decimal_length_int=new Integer(decimal_length_str).intValue();
                        // Example: 9(5)V9(2) gives 5 + 2 = 7.
                        decimal_length_int=decimal_length_int+real_length_int;
                        decimal_length_str=(new Integer(decimal_length_int)).toString();
                        dao.setDataType("java.lang.Double");
                        dao.setDataLength(decimal_length_str);
                        typeCheck = "true";
                    }
                    else
                    {
                        // Eg:- 99.
                        if(decimal_data.lastIndexOf(".") != -1 )
                        {
                            decimal_length_int=decimal_data.lastIndexOf(".")-1;
                        }
                        else
                        {
                            decimal_length_int=decimal_data.length()-1;
                        }

                        // Example: 9(3)V99 leaves "V99" with no period, so 3 - 1 = 2 decimals and
                        // a length of 3 + 2 = 5.
                        real_length_int=real_length_int+decimal_length_int;
                        decimal_length_str=(new Integer(real_length_int)).toString();
                        dao.setDataType("java.lang.Double");
                        dao.setDataLength(decimal_length_str);
                        typeCheck = "true";
                    }


                }
                else
                {

                    real_length_final_str=(new Integer(real_length_int)).toString();
                    dao.setDataType("java.lang.Integer");
                    dao.setDataLength(real_length_final_str);
                    typeCheck = "true";
                }
            }
        }

        if(typeCheck.equals("false"))
            exepFlag = "true/Data Type is not defien properly in ccb file";
        return dao;

    }

    /**
     * Finds PIC as a separate word: whitespace is needed on both sides, and the returned index
     * skips the leading one. In "0015EPIC_NAME PIC X(5)" indexOf gives 5, inside the name, while
     * the match gives 14. Otherwise the first occurrence anywhere is used.
     */
    private static int findPicClause(String data)
    {
        Matcher m = Pattern.compile("\\sPIC(?=\\s)").matcher(data);
        if(m.find())
            return m.start() + 1;
        return data.indexOf("PIC");
    }

    /**
     * Returns exepFlag, not a verdict on this line alone, so a passing line still returns an
     * earlier failure. Codes other than 0001, 0002, 0005 and 0015 fail, and every code but 0005
     * needs a PIC.
     */
    public String checkData(String datatoCheck)
    {
        String meta = datatoCheck.substring(0, 4);
        if( meta.equals("0015") || meta.equals("0002") || meta.equals("0005") || meta.equals("0001") )
        {
            if(!meta.equals("0005"))
            {
                if(datatoCheck.indexOf("PIC") != -1)
                {
                    if(meta.equals("0002"))
                    {
                        String hdrStr = datatoCheck.substring(4, datatoCheck.indexOf("PIC"));
                        // The text before the first PIC must contain "_COUNT": "0002ORDERS_COUNT
                        // PIC 9(3)" passes, "0002ORDERS PIC 9(3)" fails; "0001" lines need "_FLAG"
                        // the same way.
                        if(hdrStr.lastIndexOf("_COUNT") == -1)
                            exepFlag = "true/Meta data is not defined properly in ccb file";
                    }
                    if(meta.equals("0001"))
                    {
                        String hdrFlag = datatoCheck.substring(4, datatoCheck.indexOf("PIC"));
                        if(hdrFlag.lastIndexOf("_FLAG") == -1)
                            exepFlag = "true/Meta data is not defined properly in ccb file";
                    }
                }
                else
                    exepFlag = "true/Meta data is not defined properly in ccb file";
            }
            else
            {
                // A "0005" line needs no PIC, only "_DESC" somewhere in it, as in
                // "0005ORDERS_DESC.".
                if(meta.equals("0005"))
                    if(datatoCheck.lastIndexOf("_DESC") == -1)
                        exepFlag = "true/Meta data is not defined properly in ccb file";
            }
        }
        else
            exepFlag = "true/Meta data is not defined properly in ccb file";

        return exepFlag;

    }
    /**
     * Runs parseCCBFile, formDataModel and getCcbHeader in their required order on a fixed path,
     * then gives the model and a "ccbmapping" DOM root to CCBXmlGenerator, which writes a second
     * fixed path. Any exception is printed.
     */
    public static void main(String args[]) 
    {
        try
        {
            DynamicCCBReader reader = new DynamicCCBReader("C:\\ISMP\\TEMP.ccb");
            reader.parseCCBFile();
            reader.formDataModel();
            CCBHeader hdr = reader.getCcbHeader();
            // now create the xml files
            DocumentBuilderFactory factory = null;
            DocumentBuilder builder = null;

            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();  
            Element root = doc.createElement("ccbmapping");
            doc.appendChild(root);

            CCBXmlGenerator ccbXml = new CCBXmlGenerator(doc);
            ccbXml.formCCBXml(hdr, root);
            ccbXml.writeToFile("C:\\ISMP\\TEMP_CCB.xml");

        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

    }

}
