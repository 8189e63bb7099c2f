package app.datetime;

import app.format.date.DateFormat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 程序的日期设置和日期服务：日期和时间的默认格式（属性 (0, 36, n)：格式编号 k 的短格式为 2+2k，长格式为 3+2k），
 * 程序的区域和今天的日期。
 */
public class DateSettings {
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Object getProperty(int page, int group, int id) {
        return properties.get(page + "/" + group + "/" + id);
    }

    public void setProperty(int page, int group, int id, Object value) {
        properties.put(page + "/" + group + "/" + id, value);
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    /** 现在的日期和时间的序列值（见 DateFormat）；locale 不影响结果。 */
    public Double currentDate(Locale locale) {
        return DateFormat.toSerial(System.currentTimeMillis());
    }

    /** 日期 date（java.util.Date）的序列值（见 DateFormat）。 */
    public Double toValue(Object date) {
        return DateFormat.toSerial(((java.util.Date) date).getTime());
    }
}
