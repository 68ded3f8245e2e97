/*
 * Defines 123 public string constants, ADJUST_CP_1 through ADJUST_CP_123, used as custom event
 * identifiers. Each constant's value is the letter c followed by the number in its own name, and
 * the class has no other members.
 */
package com.zenvono.pay.utils;

/**
 * CP 自定义事件定义
 */
public class CPEvent {

    /**
     * Every value here is a compile-time constant, so the compiler copies its text into each class
     * that reads it. Changing a value takes effect in those classes only after they are
     * recompiled.
     */
    public static final String ADJUST_CP_1 = "c1";

    public static final String ADJUST_CP_2 = "c2";

    public static final String ADJUST_CP_3 = "c3";

    public static final String ADJUST_CP_4 = "c4";

    public static final String ADJUST_CP_5 = "c5";

    public static final String ADJUST_CP_6 = "c6";

    public static final String ADJUST_CP_7 = "c7";

    public static final String ADJUST_CP_8 = "c8";

    public static final String ADJUST_CP_9 = "c9";

    /**
     * Values reach two digits here. Compared as strings, "c10" sorts before "c2", so numeric order
     * has to come from the suffix and not from the string.
     */
    public static final String ADJUST_CP_10 = "c10";

    public static final String ADJUST_CP_11 = "c11";

    public static final String ADJUST_CP_12 = "c12";

    public static final String ADJUST_CP_13 = "c13";

    public static final String ADJUST_CP_14 = "c14";

    public static final String ADJUST_CP_15 = "c15";

    public static final String ADJUST_CP_16 = "c16";

    public static final String ADJUST_CP_17 = "c17";

    public static final String ADJUST_CP_18 = "c18";

    public static final String ADJUST_CP_19 = "c19";

    public static final String ADJUST_CP_20 = "c20";

    public static final String ADJUST_CP_21 = "c21";

    public static final String ADJUST_CP_22 = "c22";

    public static final String ADJUST_CP_23 = "c23";

    public static final String ADJUST_CP_24 = "c24";

    public static final String ADJUST_CP_25 = "c25";

    public static final String ADJUST_CP_26 = "c26";

    public static final String ADJUST_CP_27 = "c27";

    public static final String ADJUST_CP_28 = "c28";

    public static final String ADJUST_CP_29 = "c29";

    /**
     * Every value is distinct and the numbering runs from 1 to 123 without gaps. A received string
     * such as "c30" therefore maps back to exactly one name, ADJUST_CP_30.
     */
    public static final String ADJUST_CP_30 = "c30";

    public static final String ADJUST_CP_31 = "c31";

    public static final String ADJUST_CP_32 = "c32";

    public static final String ADJUST_CP_33 = "c33";

    public static final String ADJUST_CP_34 = "c34";

    public static final String ADJUST_CP_35 = "c35";

    public static final String ADJUST_CP_36 = "c36";

    public static final String ADJUST_CP_37 = "c37";

    public static final String ADJUST_CP_38 = "c38";

    public static final String ADJUST_CP_39 = "c39";

    public static final String ADJUST_CP_40 = "c40";

    public static final String ADJUST_CP_41 = "c41";

    public static final String ADJUST_CP_42 = "c42";

    public static final String ADJUST_CP_43 = "c43";

    public static final String ADJUST_CP_44 = "c44";

    public static final String ADJUST_CP_45 = "c45";

    public static final String ADJUST_CP_46 = "c46";

    public static final String ADJUST_CP_47 = "c47";

    public static final String ADJUST_CP_48 = "c48";

    public static final String ADJUST_CP_49 = "c49";

    public static final String ADJUST_CP_50 = "c50";

    public static final String ADJUST_CP_51 = "c51";

    public static final String ADJUST_CP_52 = "c52";

    public static final String ADJUST_CP_53 = "c53";

    public static final String ADJUST_CP_54 = "c54";

    public static final String ADJUST_CP_55 = "c55";

    public static final String ADJUST_CP_56 = "c56";

    public static final String ADJUST_CP_57 = "c57";

    public static final String ADJUST_CP_58 = "c58";

    public static final String ADJUST_CP_59 = "c59";

    public static final String ADJUST_CP_60 = "c60";

    public static final String ADJUST_CP_61 = "c61";

    public static final String ADJUST_CP_62 = "c62";

    public static final String ADJUST_CP_63 = "c63";

    public static final String ADJUST_CP_64 = "c64";

    public static final String ADJUST_CP_65 = "c65";

    public static final String ADJUST_CP_66 = "c66";

    public static final String ADJUST_CP_67 = "c67";

    public static final String ADJUST_CP_68 = "c68";

    public static final String ADJUST_CP_69 = "c69";

    /**
     * Compare these values with equals rather than ==. A string built at run time, such as "c" +
     * 70, is not guaranteed to be the same object as ADJUST_CP_70.
     */
    public static final String ADJUST_CP_70 = "c70";

    public static final String ADJUST_CP_71 = "c71";

    public static final String ADJUST_CP_72 = "c72";

    public static final String ADJUST_CP_73 = "c73";

    public static final String ADJUST_CP_74 = "c74";

    public static final String ADJUST_CP_75 = "c75";

    public static final String ADJUST_CP_76 = "c76";

    public static final String ADJUST_CP_77 = "c77";

    public static final String ADJUST_CP_78 = "c78";

    public static final String ADJUST_CP_79 = "c79";

    public static final String ADJUST_CP_80 = "c80";

    public static final String ADJUST_CP_81 = "c81";

    public static final String ADJUST_CP_82 = "c82";

    public static final String ADJUST_CP_83 = "c83";

    public static final String ADJUST_CP_84 = "c84";

    public static final String ADJUST_CP_85 = "c85";

    public static final String ADJUST_CP_86 = "c86";

    public static final String ADJUST_CP_87 = "c87";

    public static final String ADJUST_CP_88 = "c88";

    public static final String ADJUST_CP_89 = "c89";

    public static final String ADJUST_CP_90 = "c90";

    public static final String ADJUST_CP_91 = "c91";

    public static final String ADJUST_CP_92 = "c92";

    public static final String ADJUST_CP_93 = "c93";

    public static final String ADJUST_CP_94 = "c94";

    public static final String ADJUST_CP_95 = "c95";

    public static final String ADJUST_CP_96 = "c96";

    public static final String ADJUST_CP_97 = "c97";

    public static final String ADJUST_CP_98 = "c98";

    public static final String ADJUST_CP_99 = "c99";

    /**
     * The suffix reaches three digits here, and the rule still holds: ADJUST_CP_100 is "c100",
     * four characters in all.
     */
    public static final String ADJUST_CP_100 = "c100";

    public static final String ADJUST_CP_101 = "c101";

    public static final String ADJUST_CP_102 = "c102";

    public static final String ADJUST_CP_103 = "c103";

    public static final String ADJUST_CP_104 = "c104";

    public static final String ADJUST_CP_105 = "c105";

    public static final String ADJUST_CP_106 = "c106";

    public static final String ADJUST_CP_107 = "c107";

    public static final String ADJUST_CP_108 = "c108";

    public static final String ADJUST_CP_109 = "c109";

    public static final String ADJUST_CP_110 = "c110";

    public static final String ADJUST_CP_111 = "c111";

    public static final String ADJUST_CP_112 = "c112";

    public static final String ADJUST_CP_113 = "c113";

    public static final String ADJUST_CP_114 = "c114";

    public static final String ADJUST_CP_115 = "c115";

    public static final String ADJUST_CP_116 = "c116";

    public static final String ADJUST_CP_117 = "c117";

    public static final String ADJUST_CP_118 = "c118";

    public static final String ADJUST_CP_119 = "c119";

    public static final String ADJUST_CP_120 = "c120";

    public static final String ADJUST_CP_121 = "c121";

    public static final String ADJUST_CP_122 = "c122";

    /**
     * This is the highest number in the set, so a value such as "c124" or "c0" matches none of
     * these constants.
     */
    public static final String ADJUST_CP_123 = "c123";

}
