/*
 * Computes sunrise and sunset times and a coarse moon phase from a calendar date, using integer
 * arithmetic over fixed lookup tables. Both entry points first turn the date into a day of the
 * year. The sunrise path then reads several tables through linear interpolation, combines the
 * values and maps the result through an inverse table into minutes around midday. It shifts that
 * by longitude and time zone, wraps it into one day and returns it as a SunTimes object.
 */
package de.eq3.cbcs.util.core.astro;

public class SunMoon {

	private static final byte[] DAYS_PER_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	
	private static final int MAX_VALUE_DECLINATION = 366;
	private static final int STEP_DECLINATION = 10;
	private static final short[] S16_SIN_DEC = {
		-3902, -3715, -3420, -3025, -2536, -1967, -1334, -655, 45, 745,
		1419, 2045, 2605, 3082, 3465, 3745, 3918, 3981, 3933, 3775,
		3509, 3139, 2674, 2125, 1507, 838, 140, -561, -1244, -1885,
		-2464, -2964, -3373, -3681, -3883, -3975, -3957, -3827
	};
	
	private static final short[] S16_COS_DEC = {
		920, 928, 939, 953, 967, 980, 991, 997, 999, 997,
		989, 978, 965, 951, 938, 927, 920, 917, 919, 925,
		936, 949, 963, 977, 988, 996, 999, 998, 992, 982,
		969, 955, 941, 929, 921, 917, 918, 923
	};
	
	private static final int MAX_VALUE_LATITUDE = 1250;
	private static final int STEP_LATITUDE = 50;
	private static final short[] S16_SIN_LATITUDE = {
		-8660, -8191, -7660, -7071, -6427, -5735, -4999, -4226, -3420, -2588,
		-1736, -871, 0, 871, 1736, 2588, 3420, 4226, 4999, 5735,
		6427, 7071, 7660, 8191, 8660, 9063
	};
	
	private static final short[] S16_COS_LATITUDE = {
		500, 573, 642, 707, 766, 819, 866, 906, 939, 965,
		984, 996, 1000, 996, 984, 965, 939, 906, 866, 819,
		766, 707, 642, 573, 500, 422
	};
	
	private static final short[] S16_ARCCOS = {	
		31415, 26905, 24980, 23461, 22142, 20943, 19823, 18754, 17721, 16709,
		15707, 14706, 13694, 12661, 11592, 10471, 9272, 7953, 6435, 4510,
		0
	};
	
	private static final int MAX_VALUE_TIME_EQU = 365;
	private static final int STEP_TIME_EQU = 10;
	private static final short[] S16_TIME_EQU = {
		-3, -7, -11, -13, -14, -13, -12, -9, -6, -3,
		0, 1, 3, 3, 3, 2, 0, -1, -3, -5,
		-6, -6, -5, -3, -1, 2, 5, 9, 12, 15,
		16, 16, 15, 12, 8, 4, 0, -5
	};
	
	// linear interpolation between two neighbouring table entries
	private static int getTableValue(short[] arr, int x01, int dx, int xMax) {
		int y = 0;
		
        // Inputs above xMax return 0 instead of a table value. Otherwise x01/dx picks the lower
        // entry and the remainder gives the fraction of the step; with dx 10 and x01 25 on
        // S16_SIN_DEC, the entries -3420 and -3025 give (395 * 5) / 10 = 197, so y = -3223.
        if(x01 > xMax) {
        	return 0;
        }

        int x0 =  x01/dx;
        x01 =  x01 % dx;

        int x1 =  arr[x0+1] - arr[x0];
        x1 *= x01;
        x1 /= dx;

        y = x1 + arr[x0];
   
        return y;
	}
	
	
	/**
	 * Returns the day of the year, counting the day itself; every year divisible by 4 gets the
	 * extra day from March on. Example: 15 March 2024 gives 15 + 31 + 28 + 1 = 75.
	 */
	private static int calculateNoOfDays(int day, int month, int year) {
		int k = day;
		for (int i=0; i<month-1; i++) {
			k += DAYS_PER_MONTH[i];
		}
		
		if (((year % 4) == 0) && (month > 2)) {
			++k;
		}
		
		return k;
	}
	
	public static SunTimes calculateSunriseSunset(int day, 
												int month, 
												int year, 
												double longitude, 
												double latitude, 
												int utc, 
												boolean commercialTime ) {
		int daysOfTheYear = calculateNoOfDays(day, month, year);
		int effectiveUtc = utc;    

		// Commercial time adds one hour to the offset before the shared calculation runs.
		if (commercialTime) {
			effectiveUtc++;
		}
		return calculateSunriseSunset(longitude, latitude, daysOfTheYear, effectiveUtc);
	}
	
	
	public static SunTimes calculateSunriseSunset(double longitude,
												  double latitude,
												  int daysOfTheYear,
												  int utc) {
		
		// coordinates in tenths of a degree, rounded
		int longit = (int) ((longitude * 100.0 + 5.0) / 10.0);
		// Longitude is clamped to ±1800 tenths of a degree, and latitude below is kept within ±649
		// tenths. Example: 13.4 becomes (1340 + 5) / 10 = 134.
		if ( longit > 1800 ){
			longit = 1800;
		}
		else if( longit < -1800){
			longit = -1800;
		}
		
		int latit = (int) ((latitude * 100.0 + 5.0) / 10.0);
		if (latit >= 650) {
			latit = 649;
		}
		else if( (latit <= -650) ) {
			latit = -649;
		}

               
		SunTimes sun = new SunTimes();
		int value; 
		int temp, s32equ;
		boolean p = false;
		
		value = getTableValue(S16_SIN_DEC, daysOfTheYear, STEP_DECLINATION, MAX_VALUE_DECLINATION); 
		if (value < 0) {
			value = -value;
			p = true;
		}
		// Adding 600 offsets the latitude tenths for a table whose steps are 50 tenths wide.
		value *= getTableValue(S16_SIN_LATITUDE, latit + 600, STEP_LATITUDE, MAX_VALUE_LATITUDE); 
		value = p ? -value : value;
		value = -1453653 - value;
		value /= getTableValue(S16_COS_DEC, daysOfTheYear, STEP_DECLINATION, MAX_VALUE_DECLINATION);
		value /= getTableValue(S16_COS_LATITUDE, latit + 600, STEP_LATITUDE, MAX_VALUE_LATITUDE);

		// The quotient is offset by 100 so that values from -100 to 100 index the 21 entries of
		// S16_ARCCOS in steps of 10.
		value = getTableValue(S16_ARCCOS, value  + 100, STEP_DECLINATION, 200);

		// Scales the inverse-table result to minutes. The middle entry 15707 gives 15707 * 7200 /
		// 314000 = 360, so sunrise and sunset lie 360 minutes on either side of 12:00 before the
		// table correction s32equ is subtracted.
		value = (value * 7200) / 314000;
		s32equ = getTableValue(S16_TIME_EQU, daysOfTheYear, STEP_TIME_EQU, MAX_VALUE_TIME_EQU); 
		sun.setSunriseMinuteOfDay((int)(12.0 * 60 -(temp = value) - s32equ));
		sun.setSunsetMinuteOfDay( (int)(12.0 * 60 + temp - s32equ));
		
		// Shifts the times by longitude in tenths relative to 150: a longitude of 134 gives (150 -
		// 134) * 60 / 150 = 6 minutes. The time-zone term adds (utc - 1) hours, so utc 1 adds
		// nothing and utc 2 adds 60 minutes.
		temp = (15 * 10 - longit) * 60 / 150;
		sun.setSunriseMinuteOfDay(sun.getSunriseMinuteOfDay() + temp + (utc - 1) * 60);
		sun.setSunsetMinuteOfDay( sun.getSunsetMinuteOfDay()  + temp + (utc - 1) * 60);

		// Wraps the minutes into one day; a result of exactly 1440 is not reduced and yields hour
		// 24.
		if (sun.getSunriseMinuteOfDay() < 0)
		{
			sun.setSunriseMinuteOfDay( sun.getSunriseMinuteOfDay() + 24*60);
		}    
		if (sun.getSunsetMinuteOfDay() < 0)
		{
			sun.setSunsetMinuteOfDay( sun.getSunsetMinuteOfDay() + 24*60);
		}   
		
		if (sun.getSunriseMinuteOfDay() > 24*60)
		{
			sun.setSunriseMinuteOfDay( sun.getSunriseMinuteOfDay() % (24*60));
		}   
		
		if (sun.getSunsetMinuteOfDay() > 24*60)
		{
			sun.setSunsetMinuteOfDay( sun.getSunsetMinuteOfDay() % (24*60));
		}
		
		sun.setSunriseHour( sun.getSunriseMinuteOfDay() / 60);
		sun.setSunriseMinute( sun.getSunriseMinuteOfDay() % 60);
		
		sun.setSunsetHour( sun.getSunsetMinuteOfDay() / 60);
		sun.setSunsetMinute( sun.getSunsetMinuteOfDay() % 60);

        return sun;

	}
	
    
    /**
     * Maps the date to a position in the moon cycle. The day of the year is scaled to thousandths
     * of a year, year * 1000 is added, a linear transform is applied and the remainder modulo 100
     * is bucketed. Values 0 to 3 and 97 to 99 give NEW_MOON and 47 to 53 give FULL_MOON; for
     * example, 50 returns FULL_MOON and 20 returns INC_MOON_2.
     */
    public static MoonPhase calculateMoonphase(int day, int month, int year) {
    	int k = calculateNoOfDays(day, month, year);
    	k *= 1000;
    	k /= 365;
    	k += (year * 1000);
    	
    	k = (int) ((12369L * k - 190000) / 10000);
    	
    	k = (k % 100);
    	

        if(k <= 3) {
        	return  MoonPhase.NEW_MOON;
		}
        if(k <= 17) {
        	return  MoonPhase.INC_MOON_1;
		}
        if(k <= 31){
        	return  MoonPhase.INC_MOON_2;
		}
        if(k <= 46) {
        	return  MoonPhase.INC_MOON_3;
		}
        if(k <= 53) {
        	return MoonPhase.FULL_MOON;
		}
        if(k <= 67){
        	return MoonPhase.DEC_MOON_3;
		}
        if(k <= 81) {
        	return MoonPhase.DEC_MOON_2;
		}
        if(k <= 96){
        	return MoonPhase.DEC_MOON_1;
		}
        return MoonPhase.NEW_MOON; 
	}

}
