/*
 * Translates between a group code ("C4" to "C9") plus a zero-based position from 0 to 31 and a qid
 * string using six hard-coded tables, and can also map a qid back to its position. getQId picks a
 * table by exact string match on the group code, and a switch then picks the entry by position.
 * getPos scans all six tables together and returns only the position, so the group is not
 * recovered. No state is kept, and the methods can be called in any order. The ids are not
 * contiguous, and in some tables they are not sorted, so the mapping cannot be rewritten as a base
 * plus an offset without checking each entry.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

public class GetQIdUtils {
    /**
     * Returns the qid at position pos in the table selected by url_C. It returns the empty string
     * when url_C is not one of C4 to C9 or pos is outside 0 to 31, because no branch or case then
     * assigns qid and there is no default case. url_C is dereferenced with equals, so a null group
     * code throws NullPointerException. Null is never returned. Example: getQId("C8", 22) returns
     * "62", and getQId("C8", 32) returns "".
     */
    public static String getQId(String url_C, int pos) {

        // The empty string is the result for any unmatched group or position. Passing it to getPos
        // gives 0, because it matches none of getPos's lists.
        String qid = "";
        // Group codes are compared exactly and case-sensitively, so "c9" or " C9" fall through
        // every branch. The codes are distinct, so the order in which branches are checked does
        // not change the result.
        if (url_C.equals("C9")) {
            // Positions 0 to 26 map to 73 to 99 in steps of one. This table skips 100, so from
            // position 27 each entry is the position plus 74 instead of plus 73.
            switch (pos) {
                case 0:
                    qid = "73";
                    break;
                case 1:
                    qid = "74";
                    break;
                case 2:
                    qid = "75";
                    break;
                case 3:
                    qid = "76";
                    break;
                case 4:
                    qid = "77";
                    break;
                case 5:
                    qid = "78";
                    break;
                case 6:
                    qid = "79";
                    break;
                case 7:
                    qid = "80";
                    break;
                case 8:
                    qid = "81";
                    break;
                case 9:
                    qid = "82";
                    break;
                case 10:
                    qid = "83";
                    break;
                case 11:
                    qid = "84";
                    break;
                case 12:
                    qid = "85";
                    break;
                case 13:
                    qid = "86";
                    break;
                case 14:
                    qid = "87";
                    break;
                case 15:
                    qid = "88";
                    break;
                case 16:
                    qid = "89";
                    break;
                case 17:
                    qid = "90";
                    break;
                case 18:
                    qid = "91";
                    break;
                case 19:
                    qid = "92";
                    break;
                case 20:
                    qid = "93";
                    break;
                case 21:
                    qid = "94";
                    break;
                case 22:
                    qid = "95";
                    break;
                case 23:
                    qid = "96";
                    break;
                case 24:
                    qid = "97";
                    break;
                case 25:
                    qid = "98";
                    break;
                case 26:
                    qid = "99";
                    break;
                // Example: getQId("C9", 27) returns "101", and getPos("101") returns 27, matching
                // this entry.
                case 27:
                    qid = "101";
                    break;
                case 28:
                    qid = "102";
                    break;
                case 29:
                    qid = "103";
                    break;
                case 30:
                    qid = "104";
                    break;
                case 31:
                    qid = "105";
                    break;
            }
        } else if (url_C.equals("C8")) {
            // C8 runs from 39 to 60 for positions 0 to 21. It then skips 61 and 63, so positions
            // 22 and 23 give "62" and "64", and the table continues up to "72" at position 31.
            switch (pos) {
                case 0:
                    qid = "39";
                    break;
                case 1:
                    qid = "40";
                    break;
                case 2:
                    qid = "41";
                    break;
                case 3:
                    qid = "42";
                    break;
                case 4:
                    qid = "43";
                    break;
                case 5:
                    qid = "44";
                    break;
                case 6:
                    qid = "45";
                    break;
                case 7:
                    qid = "46";
                    break;
                case 8:
                    qid = "47";
                    break;
                case 9:
                    qid = "48";
                    break;
                case 10:
                    qid = "49";
                    break;
                case 11:
                    qid = "50";
                    break;
                case 12:
                    qid = "51";
                    break;
                case 13:
                    qid = "52";
                    break;
                case 14:
                    qid = "53";
                    break;
                case 15:
                    qid = "54";
                    break;
                case 16:
                    qid = "55";
                    break;
                case 17:
                    qid = "56";
                    break;
                case 18:
                    qid = "57";
                    break;
                case 19:
                    qid = "58";
                    break;
                case 20:
                    qid = "59";
                    break;
                case 21:
                    qid = "60";
                    break;
                // Position 22 gives "62" because 61 is not used by this table.
                case 22:
                    qid = "62";
                    break;
                case 23:
                    qid = "64";
                    break;
                case 24:
                    qid = "65";
                    break;
                case 25:
                    qid = "66";
                    break;
                case 26:
                    qid = "67";
                    break;
                case 27:
                    qid = "68";
                    break;
                case 28:
                    qid = "69";
                    break;
                case 29:
                    qid = "70";
                    break;
                case 30:
                    qid = "71";
                    break;
                case 31:
                    qid = "72";
                    break;
            }
        } else if (url_C.equals("C7")) {
            // C7 is not ascending after position 20: positions 21 to 31 give 203, 197, 198, 201,
            // 207, 202, 208, 204, 211, 205, 206. Some numbers in its range, such as 188, are not
            // used. Changing any entry needs the matching change in the C7 slot of getPos's
            // position conditions, which follow the same order.
            switch (pos) {
                case 0:
                    qid = "175";
                    break;
                case 1:
                    qid = "176";
                    break;
                case 2:
                    qid = "177";
                    break;
                case 3:
                    qid = "178";
                    break;
                case 4:
                    qid = "179";
                    break;
                case 5:
                    qid = "180";
                    break;
                case 6:
                    qid = "181";
                    break;
                case 7:
                    qid = "182";
                    break;
                case 8:
                    qid = "183";
                    break;
                case 9:
                    qid = "184";
                    break;
                case 10:
                    qid = "185";
                    break;
                case 11:
                    qid = "186";
                    break;
                case 12:
                    qid = "187";
                    break;
                case 13:
                    qid = "189";
                    break;
                case 14:
                    qid = "190";
                    break;
                case 15:
                    qid = "191";
                    break;
                case 16:
                    qid = "192";
                    break;
                case 17:
                    qid = "193";
                    break;
                case 18:
                    qid = "194";
                    break;
                case 19:
                    qid = "195";
                    break;
                case 20:
                    qid = "196";
                    break;
                // Example: getQId("C7", 21) returns "203", and getPos("203") returns 21 because
                // "203" is listed in the position 21 condition, so the round trip holds even for
                // out-of-order ids.
                case 21:
                    qid = "203";
                    break;
                case 22:
                    qid = "197";
                    break;
                case 23:
                    qid = "198";
                    break;
                case 24:
                    qid = "201";
                    break;
                case 25:
                    qid = "207";
                    break;
                case 26:
                    qid = "202";
                    break;
                case 27:
                    qid = "208";
                    break;
                case 28:
                    qid = "204";
                    break;
                case 29:
                    qid = "211";
                    break;
                case 30:
                    qid = "205";
                    break;
                case 31:
                    qid = "206";
                    break;
            }
        } else if (url_C.equals("C6")) {
            // C6 counts up by one from 142 at position 0 to 168 at position 26. It then skips 169,
            // so positions 27 to 31 give 170 to 174.
            switch (pos) {
                case 0:
                    qid = "142";
                    break;
                case 1:
                    qid = "143";
                    break;
                case 2:
                    qid = "144";
                    break;
                case 3:
                    qid = "145";
                    break;
                case 4:
                    qid = "146";
                    break;
                case 5:
                    qid = "147";
                    break;
                case 6:
                    qid = "148";
                    break;
                case 7:
                    qid = "149";
                    break;
                case 8:
                    qid = "150";
                    break;
                case 9:
                    qid = "151";
                    break;
                case 10:
                    qid = "152";
                    break;
                case 11:
                    qid = "153";
                    break;
                case 12:
                    qid = "154";
                    break;
                case 13:
                    qid = "155";
                    break;
                case 14:
                    qid = "156";
                    break;
                case 15:
                    qid = "157";
                    break;
                case 16:
                    qid = "158";
                    break;
                case 17:
                    qid = "159";
                    break;
                case 18:
                    qid = "160";
                    break;
                case 19:
                    qid = "161";
                    break;
                case 20:
                    qid = "162";
                    break;
                case 21:
                    qid = "163";
                    break;
                case 22:
                    qid = "164";
                    break;
                case 23:
                    qid = "165";
                    break;
                case 24:
                    qid = "166";
                    break;
                case 25:
                    qid = "167";
                    break;
                case 26:
                    qid = "168";
                    break;
                case 27:
                    qid = "170";
                    break;
                case 28:
                    qid = "171";
                    break;
                case 29:
                    qid = "172";
                    break;
                case 30:
                    qid = "173";
                    break;
                case 31:
                    qid = "174";
                    break;
            }

        } else if (url_C.equals("C5")) {
            // C5 is the least regular table. Position 2 gives "210", far above its neighbours. The
            // values 4 and 14 to 17 are not used, so position 3 gives "6" and positions 11 to 31
            // give 18 to 38.
            switch (pos) {
                case 0:
                    qid = "3";
                    break;
                case 1:
                    qid = "5";
                    break;
                // Example: getQId("C5", 2) returns "210". getPos lists "210" under position 2, so
                // it maps back to 2.
                case 2:
                    qid = "210";
                    break;
                case 3:
                    qid = "6";
                    break;
                case 4:
                    qid = "7";
                    break;
                case 5:
                    qid = "8";
                    break;
                case 6:
                    qid = "9";
                    break;
                case 7:
                    qid = "10";
                    break;
                case 8:
                    qid = "11";
                    break;
                case 9:
                    qid = "12";
                    break;
                case 10:
                    qid = "13";
                    break;
                case 11:
                    qid = "18";
                    break;
                case 12:
                    qid = "19";
                    break;
                case 13:
                    qid = "20";
                    break;
                case 14:
                    qid = "21";
                    break;
                case 15:
                    qid = "22";
                    break;
                case 16:
                    qid = "23";
                    break;
                case 17:
                    qid = "24";
                    break;
                case 18:
                    qid = "25";
                    break;
                case 19:
                    qid = "26";
                    break;
                case 20:
                    qid = "27";
                    break;
                case 21:
                    qid = "28";
                    break;
                case 22:
                    qid = "29";
                    break;
                case 23:
                    qid = "30";
                    break;
                case 24:
                    qid = "31";
                    break;
                case 25:
                    qid = "32";
                    break;
                case 26:
                    qid = "33";
                    break;
                case 27:
                    qid = "34";
                    break;
                case 28:
                    qid = "35";
                    break;
                case 29:
                    qid = "36";
                    break;
                case 30:
                    qid = "37";
                    break;
                case 31:
                    qid = "38";
                    break;
            }
        } else if (url_C.equals("C4")) {
            // C4 starts at 106 and skips 115, 122, 126 and 134, and each skip shifts the later
            // positions up by one more. So position 8 gives 114, position 9 gives 116, and
            // position 31 gives 141.
            switch (pos) {
                case 0:
                    qid = "106";
                    break;
                case 1:
                    qid = "107";
                    break;
                case 2:
                    qid = "108";
                    break;
                case 3:
                    qid = "109";
                    break;
                case 4:
                    qid = "110";
                    break;
                case 5:
                    qid = "111";
                    break;
                case 6:
                    qid = "112";
                    break;
                case 7:
                    qid = "113";
                    break;
                case 8:
                    qid = "114";
                    break;
                // Position 9 gives "116", the first entry after the skip of 115.
                case 9:
                    qid = "116";
                    break;
                case 10:
                    qid = "117";
                    break;
                case 11:
                    qid = "118";
                    break;
                case 12:
                    qid = "119";
                    break;
                case 13:
                    qid = "120";
                    break;
                case 14:
                    qid = "121";
                    break;
                case 15:
                    qid = "123";
                    break;
                case 16:
                    qid = "124";
                    break;
                case 17:
                    qid = "125";
                    break;
                case 18:
                    qid = "127";
                    break;
                case 19:
                    qid = "128";
                    break;
                case 20:
                    qid = "129";
                    break;
                case 21:
                    qid = "130";
                    break;
                case 22:
                    qid = "131";
                    break;
                case 23:
                    qid = "132";
                    break;
                case 24:
                    qid = "133";
                    break;
                case 25:
                    qid = "135";
                    break;
                case 26:
                    qid = "136";
                    break;
                case 27:
                    qid = "137";
                    break;
                case 28:
                    qid = "138";
                    break;
                case 29:
                    qid = "139";
                    break;
                case 30:
                    qid = "140";
                    break;
                case 31:
                    qid = "141";
                    break;
            }
        }



        // Because unmatched input yields the empty string rather than null, the result can be
        // compared with equals without a null check.
        return qid;
    }

    /**
     * Reverse lookup: checks positions 0 to 31 in order and returns the first position whose
     * condition lists qid. Each condition holds six ids, one per table, in the order C9, C8, C7,
     * C6, C5, C4. No id appears in two tables, so the first match is the only one. For every id
     * getQId can return, getPos(getQId(c, p)) equals p, but the group c is lost. A null qid throws
     * NullPointerException at the first equals call.
     */
    public static int getPos(String qid) {
        // 0 is returned for any id not found in the lists, including the empty string from getQId,
        // so an unknown id cannot be told apart from a real position 0.
        int pos = 0;

        if(qid.equals("73") || qid.equals("39") || qid.equals("175") || qid.equals("142") || qid.equals("3") || qid.equals("106")) {
            pos = 0; }
        else if(qid.equals("74") || qid.equals("40") || qid.equals("176") || qid.equals("143") || qid.equals("5") || qid.equals("107")) {
            pos = 1; }
        else if(qid.equals("75") || qid.equals("41") || qid.equals("177") || qid.equals("144") || qid.equals("210") || qid.equals("108")) {
            // The C5 slot of this condition holds "210", the irregular entry at C5 position 2.
            pos = 2; }
        else if(qid.equals("76") || qid.equals("42") || qid.equals("178") || qid.equals("145") || qid.equals("6") || qid.equals("109")) {
            pos = 3; }
        else if(qid.equals("77") || qid.equals("43") || qid.equals("179") || qid.equals("146") || qid.equals("7") || qid.equals("110")) {
            pos = 4; }
        else if(qid.equals("78") || qid.equals("44") || qid.equals("180") || qid.equals("147") || qid.equals("8") || qid.equals("111")) {
            pos = 5; }
        else if(qid.equals("79") || qid.equals("45") || qid.equals("181") || qid.equals("148") || qid.equals("9") || qid.equals("112")) {
            pos = 6; }
        else if(qid.equals("80") || qid.equals("46") || qid.equals("182") || qid.equals("149") || qid.equals("10") || qid.equals("113")) {
            pos = 7; }
        else if(qid.equals("81") || qid.equals("47") || qid.equals("183") || qid.equals("150") || qid.equals("11") || qid.equals("114")) {
            pos = 8; }
        else if(qid.equals("82") || qid.equals("48") || qid.equals("184") || qid.equals("151") || qid.equals("12") || qid.equals("116")) {
            pos = 9; }
        else if(qid.equals("83") || qid.equals("49") || qid.equals("185") || qid.equals("152") || qid.equals("13") || qid.equals("117")) {
            pos = 10; }
        else if(qid.equals("84") || qid.equals("50") || qid.equals("186") || qid.equals("153") || qid.equals("18") || qid.equals("118")) {
            // The C5 slot holds "18" here, because C5 skips 14 to 17.
            pos = 11; }
        else if(qid.equals("85") || qid.equals("51") || qid.equals("187") || qid.equals("154") || qid.equals("19") || qid.equals("119")) {
            pos = 12; }
        else if(qid.equals("86") || qid.equals("52") || qid.equals("189") || qid.equals("155") || qid.equals("20") || qid.equals("120")) {
            pos = 13; }
        else if(qid.equals("87") || qid.equals("53") || qid.equals("190") || qid.equals("156") || qid.equals("21") || qid.equals("121")) {
            pos = 14; }
        else if(qid.equals("88") || qid.equals("54") || qid.equals("191") || qid.equals("157") || qid.equals("22") || qid.equals("123")) {
            pos = 15; }
        else if(qid.equals("89") || qid.equals("55") || qid.equals("192") || qid.equals("158") || qid.equals("23") || qid.equals("124")) {
            pos = 16; }
        else if(qid.equals("90") || qid.equals("56") || qid.equals("193") || qid.equals("159") || qid.equals("24") || qid.equals("125")) {
            pos = 17; }
        else if(qid.equals("91") || qid.equals("57") || qid.equals("194") || qid.equals("160") || qid.equals("25") || qid.equals("127")) {
            pos = 18; }
        else if(qid.equals("92") || qid.equals("58") || qid.equals("195") || qid.equals("161") || qid.equals("26") || qid.equals("128")) {
            pos = 19; }
        else if(qid.equals("93") || qid.equals("59") || qid.equals("196") || qid.equals("162") || qid.equals("27") || qid.equals("129")) {
            pos = 20; }
        else if(qid.equals("94") || qid.equals("60") || qid.equals("203") || qid.equals("163") || qid.equals("28") || qid.equals("130")) {
            // From this position the C7 slot follows the out-of-order C7 table (203, 197, 198, and
            // so on). Any edit to the C7 switch in getQId must be mirrored here, position by
            // position.
            pos = 21; }
        else if(qid.equals("95") || qid.equals("62") || qid.equals("197") || qid.equals("164") || qid.equals("29") || qid.equals("131")) {
            // The C8 slot is "62", following its skip of 61.
            pos = 22; }
        else if(qid.equals("96") || qid.equals("64") || qid.equals("198") || qid.equals("165") || qid.equals("30") || qid.equals("132")) {
            pos = 23; }
        else if(qid.equals("97") || qid.equals("65") || qid.equals("201") || qid.equals("166") || qid.equals("31") || qid.equals("133")) {
            pos = 24; }
        else if(qid.equals("98") || qid.equals("66") || qid.equals("207") || qid.equals("167") || qid.equals("32") || qid.equals("135")) {
            pos = 25; }
        else if(qid.equals("99") || qid.equals("67") || qid.equals("202") || qid.equals("168") || qid.equals("33") || qid.equals("136")) {
            pos = 26; }
        else if(qid.equals("101") || qid.equals("68") || qid.equals("208") || qid.equals("170") || qid.equals("34") || qid.equals("137")) {
            // The C9 slot "101" and the C6 slot "170" reflect the skips of 100 and 169 in those
            // tables.
            pos = 27; }
        else if(qid.equals("102") || qid.equals("69") || qid.equals("204") || qid.equals("171") || qid.equals("35") || qid.equals("138")) {
            pos = 28; }
        else if(qid.equals("103") || qid.equals("70") || qid.equals("211") || qid.equals("172") || qid.equals("36") || qid.equals("139")) {
            // The C7 slot holds "211", the highest C7 id, at position 29.
            pos = 29; }
        else if(qid.equals("104") || qid.equals("71") || qid.equals("205") || qid.equals("173") || qid.equals("37") || qid.equals("140")) {
            pos = 30; }
        else if(qid.equals("105") || qid.equals("72") || qid.equals("206") || qid.equals("174") || qid.equals("38") || qid.equals("141")) {
            // This is the last row. Any id not matched here or in an earlier condition leaves pos
            // at its default of 0.
            pos = 31;  }
        // Only values from 0 to 31 can be returned.
        return pos;
    }
}
