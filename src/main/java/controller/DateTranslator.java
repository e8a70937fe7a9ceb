package controller;

public class DateTranslator
{
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    /**
     * Turns an English weekday, as SimpleDateFormat "EEEE" gives it, into Indonesian; any other
     * text comes back as it is.
     */
    public static String translateDay(String day)
    {
        for (int i = 0; i < DAYS.length; i++)
        {
            if (DAYS[i].equalsIgnoreCase(day.trim()))
                return HARI[i];
        }
        return day;
    }

    /**
     * Turns a two-digit month "01".."12" into its Indonesian name.
     */
    public static String translateMonth(String month)
    {
        return BULAN[Integer.parseInt(month) - 1];
    }
}
