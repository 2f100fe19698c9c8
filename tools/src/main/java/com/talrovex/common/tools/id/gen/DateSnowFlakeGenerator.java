package com.talrovex.common.tools.id.gen;

import com.talrovex.common.tools.id.AbstractSnowFlakeGenerator;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * 日期雪花ID生成器
 */
public class DateSnowFlakeGenerator extends AbstractSnowFlakeGenerator {

    /**
     * 日期前缀
     *
     * @param idcBitNum 机器Id位数
     * @param machineId 机器id
     * @param idcId     数据中心id
     */
    public DateSnowFlakeGenerator(int idcBitNum, int idcId, int machineId) {
        // Passes 6 as the first superclass argument, where StdSnowFlakeGenerator passes 10; its
        // meaning is set by AbstractSnowFlakeGenerator.
        super(6, idcBitNum, idcId, machineId);
    }

    @Override
    protected long doGen(int timestampOffset, int idcIdOffset, int machineIdOffset,
                         long idcId, long machineId, long sequence, long currentStamp) {

        LocalDateTime localDate = LocalDateTime.now(ZoneOffset.ofHours(8));

        // Rebases the timestamp to 00:00 on day 1 of the current month at UTC+8, so the shifted
        // part counts only milliseconds within the month; the month is also taken at UTC+8.
        currentStamp = currentStamp - startStamp(localDate.getYear(), localDate.getMonth().getValue(), 1);

        // This joins decimal text: the "yyMM" prefix followed by the digits of the bit-packed
        // value, padded to the 15 digits that a month's last millisecond needs, parsed back as one
        // long. For example, "2403" + "000000000000123" gives 2403000000000000123.
        return Long.valueOf(localDate.format(DateTimeFormatter.ofPattern("yyMM")) + String.format("%015d",
                (currentStamp << timestampOffset)
                        | (idcId << idcIdOffset)
                        | (machineId << machineIdOffset)
                        | sequence));
    }

    /**
     * 根据每年各月的开始时间戳
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return long型时间戳
     */
    private static long startStamp(int year, int month, int day) {
        LocalDateTime localDate = LocalDateTime.of(year, month, day, 0, 0, 0);
        return localDate.toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
    }


}
