package valsatro.http;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import mnw.mcpe_seeds.AppTestSupport;

import org.junit.Test;

public class HttpUtilTest extends AppTestSupport {

    @Test(expected = BadResponceCodeException.class)
    public void nonOkAnswerThrows() {
        HttpUtil.fetch("http://files.example/mineseeds/seeds/999.zip");
    }

    @Test
    public void readStreamDropsLineBreaks() {
        assertEquals("ab", HttpUtil.readStream(new ByteArrayInputStream("a\nb\r\n".getBytes())));
    }
}
