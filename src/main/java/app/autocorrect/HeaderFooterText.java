/*
 * Builds header and footer text for a preset chosen by its label, filling in file name, path,
 * author and times from the host context's document. getHeaderText reloads that document data on
 * each call, then matches the preset string. Most branches overwrite footerFormat with the result,
 * so later calls see the resolved text instead of the label. Times are turned into day serials and
 * formatted through ValueFormatter with patterns from DocumentAccess. Two static helpers check a
 * date-time string against a fixed pattern.
 */
package app.autocorrect;

import emo.commonkit.DateKit;
import emo.commonkit.format.ValueFormatter;
import emo.doors.info.DocumentInfo;
import emo.system.AppContext2;

import app.editor.toolbar.DocumentAccess;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class HeaderFooterText
{
  private AppContext2 doc;
  /**
   * This holds the preset label at first and, after most getHeaderText branches, the text built
   * from it.
   */
  private String footerFormat;
  private String filePath;
  private String fileName;
  private String fullPath;
  private String author;
  private String createTime;
  private String currentTime;
  private String lastPrintTime;
  private String signer;
  
  public HeaderFooterText(AppContext2 doc, String format)
  {
    footerFormat = "";
    footerFormat = format;
    this.doc = doc;
  }
  
  /**
   * Fills every field getHeaderText uses; it runs at the start of each call, so the values follow
   * the document's current state.
   */
  private void loadInfo()
  {
    filePath = doc.getMainControl().getDocument().getFilePath();
    File file = new File(filePath);
    fileName = file.getName();
    fullPath = file.getPath();
    
    author = DocumentInfo.getAuthor(doc.getMainControl().getDocument());
    
    createTime = formatTime(DocumentInfo.getCreateTime(doc.getMainControl().getDocument()));
    
    lastPrintTime = formatTime(DocumentInfo.getLastPrintTime(doc.getMainControl().getDocument()));
    
    currentTime = currentDate();
  }
  
  private String currentDate()
  {
    double d = DateKit.currentSerial(false);
    // The current time uses the getDateFormat pattern with false, while stored times in formatTime
    // use the pattern with true.
    String str = DocumentAccess.getDateFormat(doc, false);
    
    return formatDate(d, str);
  }
  

  private String formatTime(long time)
  {
    String str = DocumentAccess.getDateFormat(doc, true);
    // A time of zero or below counts as unknown and yields the pattern with its date codes zeroed
    // instead of a date.
    if (time > 0L)
    {
      // milliseconds to a day serial counted from 1899-12-30
      double d = (time + TimeZone.getDefault().getOffset(time)) / 86400000.0D;
      // With a zero zone offset, 86400000 ms gives 1.0 day, and adding 25569 gives a serial of
      // 25570.
      d += 25569.0D;
      return formatDate(d, str);
    }
    return stripDateCodes(str);
  }
  
  // no time known: show the pattern itself with its date codes as zeros
  private String stripDateCodes(String pattern)
  {
    pattern = pattern.replaceAll("\\[DBNum1\\]", "");
    pattern = pattern.replaceAll("\\[\\$-411\\]", "");
    pattern = pattern.replaceAll("AM/PM", "xx");
    pattern = pattern.replaceAll("aaaa", "xxx");
    pattern = pattern.replaceAll("星期W", "xxx");
    // For example, "yyyy-mm-dd" becomes "0000-00-00"; the named tokens above are replaced first so
    // their letters are not turned into zeros.
    pattern = pattern.replaceAll("[y|Y|m|M|d|D|h|H|m|M|s|S|o|O|a|A|e|E|ggge|gggE]", "0");
    
    return pattern;
  }
  
  public String getHeaderText()
  {
    loadInfo();
    
    // The page number is fixed at 1, so "- 页码 -" yields "- 1 -" and the other page presets take
    // their last else form.
    int i = 1;
    if (footerFormat.equals("- 页码 -"))
    {
      footerFormat = new StringBuilder("- ").append(i).append(" -").toString();
      return footerFormat;
    }
    if (footerFormat.equals("作者名，页码和日期"))
    {
      if (i == 3) {
        footerFormat = new StringBuilder(String.valueOf(author)).append("    -").append(i).append("-").append("    ").append(currentTime)
        
          .toString();
      }
      else {
        footerFormat = new StringBuilder(String.valueOf(author)).append("    ").append("第 ").append(i).append(" 页 ").append("    ").append(currentTime).toString();
      }
      
      return footerFormat;
    }
    if (footerFormat.equals("机密，页码和日期"))
    {
      if (i == 3) {
        footerFormat = new StringBuilder("机密      -").append(i).append("-    ").append(currentTime).toString();
      }
      else {
        footerFormat = new StringBuilder("机密      第 ").append(i).append(" 页     ").append(currentTime).toString();
      }
      
      return footerFormat;
    }
    if (footerFormat.equals("作者"))
    {
      footerFormat = "";
      footerFormat = new StringBuilder(String.valueOf("作者:")).append("   ").append(author).toString();
      
      return footerFormat;
    }
    if (footerFormat.equals("创建时间"))
    {
      footerFormat = "";
      footerFormat = new StringBuilder(String.valueOf("创建时间:")).append("   ").append(createTime).toString();
      
      return footerFormat;
    }
    if (footerFormat.equals("文件名称"))
    {
      footerFormat = fileName;
      return footerFormat;
    }
    if (footerFormat.equals("文件名称和路径"))
    {
      footerFormat = filePath;
      return footerFormat;
    }
    // This branch and the next return without touching footerFormat, so the label survives for
    // repeat calls.
    if (footerFormat.equals("最近打印时间"))
    {
      String label = "";
      return new StringBuilder(String.valueOf("最近打印时间:")).append("   ").append(lastPrintTime).toString();
    }
    if (footerFormat.equals("上次保存人"))
    {
      String label = "";
      return "上次保存人:";
    }
    if (footerFormat.equals("第 X 页 共 Y 页"))
    {
      if (i == 3)
      {
        footerFormat = "1/1";
      }
      else if (i == 4)
      {
        footerFormat = new StringBuilder("1").append("第 ").append(" 页 ").append(" 页 ").append(" 共 ").append("1").append(" 页 ").toString();
      }
      else
      {
        footerFormat = new StringBuilder("第 ").append("1").append(" 页 ").append(" 共 ").append("1").append(" 页 ").toString();
      }
      return footerFormat;
    }
    if (footerFormat.equals("签名单位"))
    {
      // The signer comes from config entry 39 of the host context, not from document info.
      signer = doc.getConfigString(39);
      footerFormat = signer;
      return footerFormat;
    }
    if (footerFormat.equals("签名"))
    {
      footerFormat = author;
      return footerFormat;
    }
    
    return footerFormat;
  }
  
  public static String validateDateTime(String text)
  {
    GregorianCalendar cal = new GregorianCalendar();
    Date js = cal.getTime();
    cal = null;
    
    // Null or empty text gives "". Otherwise the text must parse as yyyy-MM-dd HH:mm:ss, or the
    // method returns "".
    if ((text != null) && (text.length() > 0))
    {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try
      {
        js = format.parse(text);
      }
      catch (Exception e)
      {
        return "";
      }
    }
    else if ((text == null) || (text.trim().length() <= 0))
    {
      return "";
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(js);
    

    String str1 = String.valueOf(calendar.get(12));
    if (calendar.get(12) < 10) {
      str1 = new StringBuilder(String.valueOf(0)).append(str1).toString();
    }
    String str2 = String.valueOf(calendar.get(13));
    if (calendar.get(13) < 10) {
      str2 = new StringBuilder(String.valueOf(0)).append(str2).toString();
    }
    // A string that parsed is returned unchanged.
    String str3 = text;
    
    return str3;
  }
  
  public static String formatDateTime(long millis)
  {
    Date date = new Date(millis);
    
    // The date is formatted in the default locale's date-time style, so the result is "" whenever
    // that text does not parse with validateDateTime's fixed pattern.
    String str = DateFormat.getDateTimeInstance().format(date);
    return validateDateTime(str);
  }
  
  public String formatDate(double value, String pattern)
  {
    // A null or empty pattern gives "" without formatting.
    if ((pattern != null) && (pattern.length() >= 1))
    {
      ValueFormatter formatter = new ValueFormatter();
      pattern = formatter.format(value, pattern);
      return pattern;
    }
    return "";
  }
}
